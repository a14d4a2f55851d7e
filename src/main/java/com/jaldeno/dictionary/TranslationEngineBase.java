/*
 * Interface for engines that translate text and report to a TranslationListener.
 */
package com.jaldeno.dictionary;

interface TranslationEngineBase {
    void translate(String text, TranslationListener listener);

    public interface ResultListener {
        int fnTranslated(int n);
    }
}
