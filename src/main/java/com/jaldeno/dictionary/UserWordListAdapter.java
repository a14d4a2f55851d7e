/*
 * Supplies one TextView per user-dictionary word, showing the side chosen by reversed, aligned
 * right for right-to-left text, in the given typeface and the item text size. The row count
 * follows the live user word count; getItem and getItemId carry no data, so listeners work from
 * positions. The row at the activity's selectedPosition is painted orange and stored as
 * highlightedView, so the selection listeners can clear it later.
 */
package com.jaldeno.dictionary;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class UserWordListAdapter extends BaseAdapter {
	final UserWordView activity;
	final Dictionary dict;
	final boolean reversed;
	final boolean rtl;
	final Typeface face;
	
	UserWordListAdapter(final UserWordView activity, final Dictionary dict, final boolean reversed, final boolean rtl, final Typeface face) {
		this.activity = activity;
		this.dict = dict;
		this.reversed = reversed;
		this.rtl = rtl;
		this.face = face;
	}
	
	@Override
	public final int getCount() {
		return dict.getUserWordCount();
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		TextView view = null;

		if (convertView != null) {
			// A recycled row that is not a TextView is replaced rather than reused.
			if (convertView instanceof TextView) {
				view = (TextView)convertView;
			} else {
				view = new TextView(activity);
			}
		} else {
			view = new TextView(activity);
		}

		view.setText(dict.getUserWord(position).getText(reversed));
		view.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
		int padding = 5;
		view.setPadding(padding, padding, padding, padding);
		view.setTypeface(face);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimension(DimenRes.dimenItemText));

		if (activity.selectedPosition == position) {
			activity.highlightedView = view;
			view.setBackgroundColor(Color.rgb(247, 150, 33));
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}

		return view;
	}
}
