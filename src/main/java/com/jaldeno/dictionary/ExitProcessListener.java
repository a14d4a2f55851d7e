/*
 * Finishes Main and then ends the whole process with status 1, so no part of the app keeps running
 * afterwards.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class ExitProcessListener implements DialogInterface.OnClickListener {
	
	final Main main;
	
	ExitProcessListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		main.finish();
		System.exit(1);
	}
}
