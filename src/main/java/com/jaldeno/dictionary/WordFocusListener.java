package com.jaldeno.dictionary;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

final class WordFocusListener implements View.OnFocusChangeListener {
	final UserWordView activity;
	
	WordFocusListener(final UserWordView activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		// Only on focus loss with a row selected is the highlight painted again.
		if (!hasFocus && activity.selectedPosition != -1) {
			final ListView lview = (ListView)activity.findViewById(ViewIds.userWordList);
			// Children are the visible rows only; getChildAt returns null when the row is off
			// screen, and the highlight is then skipped.
			activity.highlightedView = lview.getChildAt(activity.selectedPosition - lview.getFirstVisiblePosition());

			if (activity.highlightedView != null) {
				activity.highlightedView.setBackgroundColor(Color.rgb(247, 150, 33));
			}
		}
	}
}
