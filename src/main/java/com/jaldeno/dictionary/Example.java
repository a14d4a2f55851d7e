/*
 * Plain mutable holder with public fields and no logic; translations can hold several ExampleRec
 * entries.
 */
package com.jaldeno.dictionary;

/**
 * A usage example: its entry key, text and translations.
 */
public final class Example {
    public int key;
    public String str;
    public ExampleRec[] translations;
}
