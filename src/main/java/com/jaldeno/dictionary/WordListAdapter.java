/*
 * List adapter that shows every dictionary entry in the current direction as a plain TextView,
 * reading the count and each row's text from the dictionary on every call. A recycled view is
 * reused only when it is a TextView. getItem and getItemId return null and 0, so a row is
 * identified by its position alone.
 */
package com.jaldeno.dictionary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class WordListAdapter extends BaseAdapter {

	final WordList wordList;
	final Dictionary dictionary;

	WordListAdapter(WordList wordList, Dictionary dictionary) {
		this.wordList = wordList;
		this.dictionary = dictionary;
	}

	@Override
	public final int getCount() {
		return (int) dictionary.getCount(dictionary.getReversed());
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if(convertView!=null && convertView instanceof TextView) {
			tv = (TextView) convertView;
		}
		else {
			tv = new TextView(wordList);
		}

		tv.setText(dictionary.getEntry(position, dictionary.getReversed()));
		return tv;
	}

}
