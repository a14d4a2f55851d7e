package com.jaldeno.dictionary;

/**
 * Callback given an int result; it returns an int.
 */
public interface TranslationEngineBase$ResultListener {
    int fnTranslated(int n);
}
