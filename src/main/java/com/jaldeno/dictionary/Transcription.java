/*
 * Public-field holder for a transcription string, an int index and its POSElement meanings.
 */
package com.jaldeno.dictionary;

public final class Transcription {
    public String m_Transcription;
    public int m_TVIdx;
    public POSElement[] m_Meanings;
}
