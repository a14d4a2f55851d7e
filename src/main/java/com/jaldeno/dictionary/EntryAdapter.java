/*
 * Fills the entry list with one TextView per dictionary entry, taking the count and text from the
 * shared Dictionary in its current direction. Alignment, indent and color of each row depend on
 * the direction's right-to-left flag, on whether the entry is a thesaurus line, and on the
 * dictionary's last-user-entry flag.
 */
package com.jaldeno.dictionary;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class EntryAdapter extends BaseAdapter {

	final boolean[] rtl;
	final Typeface typeface;
	final Main activity;
	final Dictionary dictionary;
	
	EntryAdapter(Main activity, Dictionary dictionary, boolean[] rtl, Typeface typeface) {
		this.activity = activity;
		this.dictionary = dictionary;
		this.rtl = rtl;
		this.typeface = typeface;
	}
	
	@Override
	public final int getCount() {
		// The count is for the current direction and is narrowed from the long that getCount
		// returns to an int.
		return (int) dictionary.getCount(dictionary.getReversed());
	}
	
	/**
	 * No item objects or ids are exposed; rows are built straight from the dictionary by position.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final View getView(int position, View convView, ViewGroup parent) {
		TextView view;
		if (convView != null && convView instanceof TextView) {
			view = (TextView) convView;
		} else {
			view = new TextView(activity);
		}
		boolean reversed = dictionary.getReversed();
		String entry = dictionary.getEntry(position, reversed);
		// Entries containing ": " are treated as thesaurus lines and get a 40 px left indent
		// instead of 5.
		boolean forThesaurus = entry.indexOf(": ") != -1;
		int gravity;
		// rtl holds one flag per direction: index 0 for forward, 1 for reversed.
		if (rtl[reversed ? 1 : 0])
			gravity = Gravity.RIGHT;
		else
			gravity = Gravity.LEFT;
		int left = forThesaurus ? 40 : 5;
		CharSequence text = DictionaryUtils.extractDisplayText(entry);
		view.setText(text);
		view.setGravity(gravity);
		view.setPadding(left, 5, 5, 5);
		view.setTypeface(typeface);
		// isLastUserEntry is read right after getEntry for this position; a true result draws the
		// row red, otherwise black.
		if (dictionary.isLastUserEntry())
			view.setTextColor(Color.RED);
		else
			view.setTextColor(Color.BLACK);
		// The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		Resources res = parent.getResources();
		float size = res.getDimension(DimenRes.dimenItemText);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		return view;
	}
	
}
