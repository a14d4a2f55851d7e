/*
 * Callbacks through which a provider reports progress messages and translation results.
 */
package com.jaldeno.dictionary;

/**
 * Each callback names the provider that produced the status or result.
 */
public interface TranslationListener {
	void onStatus(Provider provider, String msg);
	void onResult(int state, Provider provider, String word, String part);
};
