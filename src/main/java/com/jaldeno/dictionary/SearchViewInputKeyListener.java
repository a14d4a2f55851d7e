/*
 * Key listener for the search input that acts on key release and only when TTS is available.
 * Button B speaks the selected entry. Enter opens the card for the selected or first visible
 * result, or starts a search when there are no results or none for that row. It never consumes a
 * key.
 */
package com.jaldeno.dictionary;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

final class SearchViewInputKeyListener implements View.OnKeyListener {
	
	final SearchView searchView;
	final ListView listView;
	final Dictionary dictionary;
	
	SearchViewInputKeyListener(SearchView searchView, ListView listView, Dictionary dictionary) {
		this.searchView = searchView;
		this.listView = listView;
		this.dictionary = dictionary;
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && DictionaryUtils.isTtsAvailable()) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BUTTON_B:
					SearchView.speakSelectedEntry(searchView, listView, dictionary.getReversed());
					break;
				case KeyEvent.KEYCODE_ENTER:
					if (searchView.entryIndices == null) {
						searchView.startSearch();
						break;
					}
					int selectedItemPosition = listView.getSelectedItemPosition();
					// -1 means nothing is selected, so the first visible row is used; for example,
					// if row 3 is first visible, entryIndices[3] is opened.
					if (selectedItemPosition == -1)
						selectedItemPosition = listView.getFirstVisiblePosition();
					// A position past the results, such as 5 when there are 5 results, starts a
					// new search instead of opening a card.
					if (searchView.entryIndices.length <= selectedItemPosition)
						searchView.startSearch();
					else
						DictionaryUtils.openCardView(searchView, searchView.entryIndices[selectedItemPosition], dictionary.getReversed());
					break;
				}
		}
		return false;
	}

}
