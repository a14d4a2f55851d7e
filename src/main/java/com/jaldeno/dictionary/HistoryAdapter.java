/*
 * Shows the shared SearchHistory stack as a list of TextViews, newest entry first. Each row's
 * alignment and font come from the entry's direction: slot 0 of both arrays for forward entries
 * and slot 1 for reversed ones. getItem and getItemId carry no data, so click handling must map
 * list positions back into the stack itself.
 */
package com.jaldeno.dictionary;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class HistoryAdapter extends BaseAdapter {

	/**
	 * Ссылка на активити представления.
	 */
	final HistoryView view;
	
	/**
	 * Выравнивание прямого и обратного направлений.
	 */
	final boolean rightAligned[];
	
	/**
	 * Шрифты для прямого и обратного направлений.
	 */
	final Typeface typefaces[];

	/**
	 * Конструктор.
	 * @param _view ссылка на HistoryView
	 */
	HistoryAdapter(final HistoryView _view, final boolean _rightAligned[], final Typeface _typefaces[]) {
		super();
		view = _view;
		rightAligned = _rightAligned;
		typefaces = _typefaces;
	}
	
	@Override
	public final int getCount() {
		return SearchHistory.getHistory().size();
	}

	@Override
	public final Object getItem(final int p) {
		return null;
	}

	@Override
	public final long getItemId(final int p) {
		return 0;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		try {
			// List row 0 is the top of the stack; with 5 entries, rows 0 to 4 read stack slots 4
			// to 0.
			final int pos = getCount() - position - 1;
			
			View retval;
			
			TextView itemView;
			// Anything other than a recycled TextView is replaced by a new one created in the
			// history activity's context.
			if ((convertView == null) || !(convertView instanceof TextView)) {
				itemView = new TextView(view);
				retval = itemView;
			} else {
				itemView = (TextView)convertView;
				retval = convertView;
			}
			
			final HistoryEntry he = (HistoryEntry)SearchHistory.getHistory().get(pos);
			itemView.setText(DictionaryUtils.extractDisplayText(he.getText()));
			itemView.setPadding(5, 5, 5, 5);
			itemView.setGravity(rightAligned[he.isReversed() ? 1 : 0] ? Gravity.RIGHT : Gravity.LEFT);
			itemView.setTypeface(typefaces[he.isReversed() ? 1 : 0]);
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimension(DimenRes.dimenItemText));
			
			return retval;
		} catch (final Exception e) {
			return convertView;
		}
	}

}
