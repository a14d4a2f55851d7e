/*
 * Turns system spell-checker suggestions for the controller's word into dictionary entry ids and
 * shows them on the UI thread. Only the first SuggestionsInfo is read, and each suggestion is
 * looked up in the dictionary with duplicate ids dropped. When no suggestion maps to an entry, the
 * dictionary's own spell lookup for the word is used instead.
 */
package com.jaldeno.dictionary;

import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;

import java.util.HashSet;
import java.util.Iterator;

final class SpellCheckListener implements SpellCheckerSession.SpellCheckerSessionListener {
	final SuggestionController owner;
		
	SpellCheckListener(SuggestionController sc) {
		this.owner = sc;
	}
	
	@Override
	public final void onGetSuggestions(SuggestionsInfo[] results) {
		// The HashSet drops duplicate ids, but its iteration order decides the order of the
		// resulting array, not the spell checker's ranking.
		HashSet<Integer> hashSet = new HashSet<Integer>();
		if (results.length > 0) {
			Dictionary dictionary = Dictionary.get();
	
			for(int i = 0; i < results[0].getSuggestionsCount(); i++) {
				int intId = dictionary.Find(results[0].getSuggestionAt(i), true);
				if(intId != -1 && !hashSet.contains(Integer.valueOf(intId))) {
					hashSet.add(intId);
				}
			}
			
			if(hashSet.size() > 0) {
				owner.entryIds = new int[hashSet.size()];
				int i = 0;
				Iterator<Integer> iter = hashSet.iterator();
				while(iter.hasNext()){
					owner.entryIds[i] = iter.next();
					i++;
				}
				owner.activity.runOnUiThread(new ShowSuggestionsRunnable(this));
				return;
			}
		}
		owner.entryIds = Dictionary.get().spell(owner.word);
		owner.activity.runOnUiThread(new ShowSpellResultsRunnable(this));

	}

	// sentence-level suggestions are not used
	@Override
	public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
	}
}
