package com.jaldeno.dictionary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Main's word list. When its size changes (e.g. the keyboard opens or closes) it restores the
 * selection or first visible row afterwards through SelectionRestorer.
 */
public final class MyListView extends ListView {
	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new SelectionRestorer(this));
	}
}
