/*
 * Plain mutable holder with public fields; m_Translations lists the translations of this meaning.
 */
package com.jaldeno.dictionary;

/**
 * One meaning of a transcription: its part of speech, gender and translations.
 */
public final class POSElement {
    public int m_POFS;
    public int m_Sex;
    public Translation[] m_Translations;
}
