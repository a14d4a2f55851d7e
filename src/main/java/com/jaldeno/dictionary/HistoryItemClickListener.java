package com.jaldeno.dictionary;

import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * Ссылка на HistoryView.
	 */
	final HistoryView view;
	
	/**
	 * Конструктор.
	 * @param _view ссылка на HistoryView
	 */
	HistoryItemClickListener(final HistoryView _view) {
		super();
		view = _view;
	}

	@Override
	public final void onItemClick(
			final AdapterView parent, // "Our" adapter view
			final View item, 		  // Clicked item view
			final int rawPos,		  // List position
			final long id) {          // Unused
		
		// Same reversal as HistoryAdapter.getView; the two must stay in step or a click opens the
		// wrong entry.
		final int pos = SearchHistory.getHistory().size() - rawPos - 1;
		
		final HistoryEntry he = (HistoryEntry)SearchHistory.getHistory().get(pos);
		DictionaryUtils.openCardView(view, he.getWordIndex(), he.isReversed());
		
		// Closes the history so the opened card is left on top.
		view.finish();
	}
	
}
