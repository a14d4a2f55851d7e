/*
 * Keeps the last position passed to setSelection until the next layout pass clears it. On a size
 * change it posts either a repeat of that position or a SelectionRestorer, so the restore runs
 * after the resized layout.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Main's word list. When its size changes (e.g. the keyboard opens or closes) it restores the
 * selection or first visible row afterwards through SelectionRestorer; a selection asked for since
 * the last layout is kept through the size change.
 */
public final class MyListView extends ListView {
	/**
	 * INVALID_POSITION means no selection has been asked for since the last layout.
	 */
	private int askedPosition = INVALID_POSITION;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelection(int position) {
		askedPosition = position;
		super.setSelection(position);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Cleared after layout, once the asked selection has been applied.
		askedPosition = INVALID_POSITION;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// super keeps the rows shown before the change, which would drop the asked selection
		final int asked = askedPosition;
		post(asked == INVALID_POSITION ? new SelectionRestorer(this) : () -> setSelection(asked));
	}
}
