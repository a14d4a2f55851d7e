/*
 * Watches the search field and scrolls the word list to the user word that matches the typed text
 * in the current direction.
 */
package com.jaldeno.dictionary;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

final class WordSearchWatcher implements TextWatcher {
	final UserWordView activity;
	final EditText etxt;
	final Dictionary dict;
	final ListView lview;
	
	WordSearchWatcher(final UserWordView activity, final EditText etxt, final Dictionary dict, final ListView lview) {
		this.activity = activity;
		this.etxt = etxt;
		this.dict = dict;
		this.lview = lview;
	}
	
	@Override
	public final void afterTextChanged(final Editable s) {
		final String str_word = etxt.getText().toString();
		// A newline cuts the text at that point: cat, newline, dog becomes cat. setText then
		// re-enters this watcher, which searches for cat with the cursor placed at the end.
		final int index = str_word.indexOf('\n');
		if (index != -1) {
			etxt.setText(str_word.substring(0, index));
			etxt.setSelection(etxt.getText().length());
		} else {
			int pos = dict.findInUserDict(str_word, dict.getReversed(), false);

			// Not found (-1), or a position past the rows the list now holds, leaves the list
			// where it is.
			if (-1 != pos && pos < lview.getCount())
				lview.setSelection(pos);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
}
