/*
 * Callback that receives a source string together with its target string.
 */
package com.jaldeno.dictionary;

interface PairListener {
	void onPair(String source, String target);
}
