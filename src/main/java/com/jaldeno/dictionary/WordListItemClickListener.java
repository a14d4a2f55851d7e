/*
 * Opens the card for a tapped row. The row position is used directly as the word index, which
 * matches WordListAdapter drawing row n from entry n in the current direction.
 */
package com.jaldeno.dictionary;

import android.view.View;
import android.widget.AdapterView;

final class WordListItemClickListener implements AdapterView.OnItemClickListener {

	final WordList wordList;
	final Dictionary dictionary;
	
	WordListItemClickListener(WordList wordList, Dictionary dictionary) {
		this.wordList = wordList;
		this.dictionary = dictionary;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DictionaryUtils.openCardView(wordList, position, dictionary.getReversed());
	}

}
