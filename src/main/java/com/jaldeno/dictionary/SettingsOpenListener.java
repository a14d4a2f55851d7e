/*
 * Opens the Settings activity from Main on a click, with the intent built on the application
 * context.
 */
package com.jaldeno.dictionary;

import android.content.Intent;
import android.view.View;

final class SettingsOpenListener implements View.OnClickListener {
	final Main main;
	
	SettingsOpenListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final View v) {
		main.startActivity(new Intent(main.getApplicationContext(), Settings.class));
	}
}
