/*
 * Text watcher for the search field that reacts only once an edit is complete; the other two
 * callbacks are empty.
 */
package com.jaldeno.dictionary;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchViewTextWatcher implements TextWatcher {

	final SearchView view;
	
	SearchViewTextWatcher(SearchView v) {
		view = v;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		// Two or more characters start a search. At one or zero characters the results are dropped
		// and the list refreshed, but only once, since entryIndices is null afterwards.
		if (s.length() > 1)
			view.startSearch();
		else if (view.entryIndices != null) {
			view.entryIndices = null;
			SearchView.refreshResults(view);
		}
	}
	
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		
	}
	
	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

}
