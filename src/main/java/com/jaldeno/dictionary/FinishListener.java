/*
 * Dialog button handler that finishes Main, ignoring which button was pressed and doing nothing
 * with the dialog.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class FinishListener implements DialogInterface.OnClickListener {
	final Main main;
	
	FinishListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		main.finish();
	}
}
