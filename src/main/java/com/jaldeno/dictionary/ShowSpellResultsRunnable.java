/*
 * Posted to the UI thread once the dictionary's own spell results are stored in the controller, so
 * that they are displayed.
 */
package com.jaldeno.dictionary;

final class ShowSpellResultsRunnable implements Runnable {
	final SpellCheckListener owner;
	
	ShowSpellResultsRunnable(SpellCheckListener sCheckListener) {
		this.owner = sCheckListener;
	}
	
	@Override
	public final void run() {
		owner.owner.showDictionaryEntries();
	}

}
