/*
 * Scroll listener for the word list that hides the given text field's soft keyboard as soon as the
 * list starts moving. Any scroll state other than idle triggers it, that is touch scrolling or a
 * fling. onScroll is empty, so the keyboard is hidden once per state change rather than on every
 * scrolled frame.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;

final class ScrollHideKeyboardListener implements AbsListView.OnScrollListener {
	final UserWordView activity;
	final EditText etxt;
	
	ScrollHideKeyboardListener(final UserWordView activity, final EditText etxt) {
		this.activity = activity;
		this.etxt = etxt;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etxt.getWindowToken(), 0);
		}
	}
}
