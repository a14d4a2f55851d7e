/*
 * Tap handler that translates the tapped user word. The row position indexes the user dictionary
 * directly, and both the word's text and the translation direction follow the dictionary's current
 * reversed flag.
 */
package com.jaldeno.dictionary;

import android.view.View;
import android.widget.AdapterView;

final class UserWordClickListener implements AdapterView.OnItemClickListener {
	final UserWordView activity;
	final Dictionary dict;
	
	UserWordClickListener(final UserWordView activity, final Dictionary dict) {
		this.activity = activity;
		this.dict = dict;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		DictionaryUtils.translateWord(activity, dict.getUserWord(position).getText(dict.getReversed()), dict.getReversed());
	}
}
