/*
 * Plain mutable record of one word entry; whoever builds it sets the fields directly.
 */
package com.jaldeno.dictionary;

public final class WordRecord {
    public String m_Word;
    public String m_Roman;
    public int m_DictId;
    public int [] m_SeeAlso;
    public Transcription [] m_Transcriptions;
    public Example [] m_Examples;
}
