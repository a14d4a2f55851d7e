/*
 * Plain mutable record with public fields and no logic; there is one for each element of
 * Example.translations.
 */
package com.jaldeno.dictionary;

/**
 * One translation of an example, pointing at an entry of the other direction.
 */
public final class ExampleRec {
    public int key;
    public String str;
    public String transcription;
    public String subject;
}
