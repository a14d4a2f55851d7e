/*
 * Hides the soft keyboard whenever the list starts scrolling, using the search input's window
 * token.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;

/**
 * Скрытие клавиатуры при скроллинге списка.
 */
final class ScrollKeyboardListener implements AbsListView.OnScrollListener {

	final Main main;
	
	final EditText input;
	
	ScrollKeyboardListener(final Main _main, final EditText _input) {
		super();
		
		main = _main;
		input = _input;
	}
	
	/**
	 * Per-item scroll positions are not needed here; only scroll state changes matter.
	 */
	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		// Both touch scrolling and flinging hide the keyboard; a return to idle leaves the
		// keyboard as it is.
		if (scrollState != SCROLL_STATE_IDLE)
		{
			final InputMethodManager imm = (InputMethodManager)main.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		}
	}
	
}
