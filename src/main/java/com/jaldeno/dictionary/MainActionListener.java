/*
 * Starts Main's search on each click of the view this listener is attached to.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class MainActionListener implements View.OnClickListener {
	final Main main;
	
	MainActionListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final View v) {
		main.launchSearch();
	}
}
