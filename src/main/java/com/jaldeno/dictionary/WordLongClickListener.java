/*
 * Long-press handler that records the pressed row as selected, clears the old highlight and paints
 * the pressed row orange. It returns false, so the long press is not consumed and other long-click
 * handling still runs.
 */
package com.jaldeno.dictionary;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

final class WordLongClickListener implements AdapterView.OnItemLongClickListener {
	final UserWordView activity;
	
	WordLongClickListener(final UserWordView activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.selectedPosition = position;

		if (activity.highlightedView != null) {
			activity.highlightedView.setBackgroundColor(Color.TRANSPARENT);
		}
		activity.highlightedView = view;
		activity.highlightedView.setBackgroundColor(Color.rgb(247, 150, 33));

		return false;
	}
}
