/*
 * Click listener that finishes the SearchView it was created with.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class SearchCloseListener implements View.OnClickListener {

	final SearchView searchView;
	
	SearchCloseListener(SearchView sv) {
		searchView = sv;
	}
	
	@Override
	public final void onClick(View v) {
		searchView.finish();
	}

}
