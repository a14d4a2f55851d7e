/*
 * Dialog button handler that cancels its dialog, so any cancel listener set on that dialog also
 * runs.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	final Main main;
	
	CancelListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
