/*
 * Opens an explanation article for the SearchView's selected text, using the direction fixed when
 * the listener was created.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class SearchLaunchListener implements View.OnClickListener {

	final SearchView searchView;
	final boolean reverse;
	
	SearchLaunchListener(SearchView sv, boolean reverse) {
		searchView = sv;
		this.reverse = reverse;
	}
	
	@Override
	public final void onClick(View v) {
		DictionaryUtils.openExplainArticle(v.getContext(), SearchView.getSelectedText(searchView), reverse);
	}

}
