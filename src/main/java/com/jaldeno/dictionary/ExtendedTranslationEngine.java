package com.jaldeno.dictionary;

/**
 * Translation engine that also acts as a PairListener.
 */
interface ExtendedTranslationEngine extends TranslationEngineBase, PairListener{

}
