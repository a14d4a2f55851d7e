package com.jaldeno.dictionary;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher2 implements TextWatcher {

	final SearchView view;
	
	SearchTextWatcher2(SearchView v) {
		view = v;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		int length = s.length();
		boolean value = length > 1;
		if (value)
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
