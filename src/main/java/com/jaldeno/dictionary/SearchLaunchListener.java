package com.jaldeno.dictionary;

import android.view.View;

final class SearchLaunchListener implements View.OnClickListener {

	final SearchView searchView;
	final boolean flag;
	
	SearchLaunchListener(SearchView sv, boolean f) {
		searchView = sv;
		flag = f;
	}
	
	@Override
	public final void onClick(View v) {
		DictionaryUtils.openExplainArticle(v.getContext(), SearchView.getSelectedText(searchView), flag);
	}

}
