/*
 * Starts the HistoryView activity from Main, building the intent with the application context
 * rather than with Main itself.
 */
package com.jaldeno.dictionary;

import android.content.Intent;
import android.view.View;

final class HistoryOpenListener implements View.OnClickListener {
	final Main main;
	
	HistoryOpenListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final View v) {
		main.startActivity(new Intent(main.getApplicationContext(), HistoryView.class));
	}
}
