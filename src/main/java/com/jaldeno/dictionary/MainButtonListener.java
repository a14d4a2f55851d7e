/*
 * Calls Main.toggleDirection on each click of the attached view, whatever view that is.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class MainButtonListener implements View.OnClickListener {
	final Main main;
	
	MainButtonListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final View v) {
		main.toggleDirection();
	}
}
