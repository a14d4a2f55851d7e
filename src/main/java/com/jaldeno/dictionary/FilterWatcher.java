/*
 * Text watcher for the filter field. After each edit it hands the field and the list to
 * UserWordView.selectMatchingWord. The before-change and on-change callbacks are empty, so the
 * work happens once per edit, on the text as it finally stands.
 */
package com.jaldeno.dictionary;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

final class FilterWatcher implements TextWatcher {
	final UserWordView activity;
	final EditText filterText;
	final ListView lview;
	
	FilterWatcher(final UserWordView activity, final EditText filterText, final ListView lview) {
		this.activity = activity;
		this.filterText = filterText;
		this.lview = lview;
	}
	
	@Override
	public final void afterTextChanged(final Editable s) {
		UserWordView.selectMatchingWord(filterText, lview);
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
}
