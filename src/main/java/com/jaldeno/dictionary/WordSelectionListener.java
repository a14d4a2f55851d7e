/*
 * Selection handler that records the newly selected row, clears the previous highlight and stores
 * the new row as highlightedView without painting it. UserWordListAdapter paints the selected
 * position when it next draws that row.
 */
package com.jaldeno.dictionary;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

final class WordSelectionListener implements AdapterView.OnItemSelectedListener {
	final UserWordView activity;
	
	WordSelectionListener(final UserWordView activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.selectedPosition = position;

		if (activity.highlightedView != null) {
			activity.highlightedView.setBackgroundColor(Color.TRANSPARENT);
		}
		activity.highlightedView = view;
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> parent) {}
}
