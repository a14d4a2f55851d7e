/*
 * Public-field holder for one translation and its dictionary id, direction, sex, subject and
 * romanisation.
 */
package com.jaldeno.dictionary;

public final class Translation {
    public int m_DictId;
    public boolean m_Direction;
    public int m_Sex;
    public String m_Translation;
    public String m_Subject;
    public String m_Romanisation;
}
