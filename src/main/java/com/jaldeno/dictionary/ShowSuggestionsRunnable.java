/*
 * Posted to the UI thread once spell-checker suggestions have been mapped to entry ids, so that
 * they are displayed.
 */
package com.jaldeno.dictionary;

final class ShowSuggestionsRunnable implements Runnable {
	final SpellCheckListener owner;
	
	ShowSuggestionsRunnable(SpellCheckListener sCheckListener) {
		this.owner = sCheckListener;
	}

	@Override
	public final void run() {
		owner.owner.showDictionaryEntries();
	}
}
