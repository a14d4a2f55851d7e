package com.jaldeno.dictionary;

import android.view.View;

/**
 * Closes the history screen and leaves the history unchanged.
 */
final class HistoryCloseListener implements View.OnClickListener {
	
	/**
	 * Ссылка на HistoryView.
	 */
	final HistoryView view;
	
	/**
	 * Конструктор.
	 * @param _view ссылка на HistoryView
	 */
	HistoryCloseListener(final HistoryView _view) {
		super();
		
		view = _view;
	}

	@Override
	public final void onClick(final View p) {
		view.finish();
	}
	
}
