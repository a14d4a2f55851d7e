package com.jaldeno.dictionary;

import android.view.View;

final class ClearHistoryListener implements View.OnClickListener {

	/**
	 * Ссылка на HistoryView.
	 */
	final HistoryView view;
	
	/**
	 * Конструктор.
	 * @param _view ссылка на HistoryView
	 */
	ClearHistoryListener(final HistoryView _view) {
		super();
		
		view = _view;
	}

	@Override
	public final void onClick(final View p) {
		// Empties the whole history, user words included, then closes the screen.
		SearchHistory.clear();
		view.finish();
	}
	
}
