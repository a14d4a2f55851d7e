/*
 * Calls Main.showDictSelector on every click of the attached view.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class MainUpdateListener implements View.OnClickListener {
	final Main main;
	
	MainUpdateListener(final Main _main) {
		this.main = _main;
	}

	@Override
	public final void onClick(final View v) {
		main.showDictSelector();
	}

}
