/*
 * Finishes Main on any dialog button, and leaves the dialog to close through its own default
 * button handling.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class FinishMainListener implements DialogInterface.OnClickListener {
	
	final Main main;
	
	FinishMainListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		main.finish();
	}
}
