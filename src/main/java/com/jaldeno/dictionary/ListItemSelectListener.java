package com.jaldeno.dictionary;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped list position straight to Main.onDrawerItemSelected; the clicked view and the
 * id are ignored, so selection depends on position alone.
 */
final class ListItemSelectListener implements AdapterView.OnItemClickListener{
	final Main main;
	
	ListItemSelectListener(final Main _main) {
		super();
		
		main = _main;
	}
	
	@Override
	public final void onItemClick(
		final AdapterView parent, // "Our" adapter view
		final View item,      	  // Clicked item view
		final int pos,            // List position
		final long id) {          // Unused
		main.onDrawerItemSelected(pos);
	}
}
