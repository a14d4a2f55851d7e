/*
 * Default result listener that appends the current word as the translation candidate once a
 * successful, non-final result arrives, then marks it selected and refreshes the candidate view.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class SuggestionViewListener implements ResultListener {
	final SuggestionController owner;
    
	SuggestionViewListener(SuggestionController sc) {
		this.owner = sc;
	}
	
	@Override
	public final void onResult(int result, boolean done) {
        // Status reports (done true), non-zero codes, and results arriving after clear has set
        // word to null are all ignored.
        if(!done && result == 0 && owner.word != null) {
        	owner.lock.writeLock().lock();
        	try {
	            owner.selected = owner.suggestions != null ? owner.suggestions.size() : 0;
	            owner.suggestions.add(owner.word);
	            
	            owner.candidateView.setSelectedIndex(owner.selected);
	            owner.candidateView.setCandidates(owner.suggestions);
	            owner.candidateView.setHighlighted(owner.isDictionaryResult);
	            owner.candidateView.setVisibility(View.VISIBLE);
        	} finally {
        		owner.lock.writeLock().unlock();
        	}
        }
	}
}
