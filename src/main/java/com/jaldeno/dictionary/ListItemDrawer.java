/*
 * Drawer row view that displays a DrawerMenuItem. bind sets the title, the left compound icon and
 * the enabled state, and can be called again when the row is reused for another item.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Root view of the drawer_item layout: the row's title with its icon on the left.
 */
public final class ListItemDrawer extends TextView {
	public ListItemDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListItemDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void bind(DrawerMenuItem item) {
		setText(item.title);
		// An icon of 0 clears the drawable.
		setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
		setEnabled(item.enabled);
	}
}
