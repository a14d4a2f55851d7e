/*
 * Dialog button handler that does nothing, so pressing its button only closes the dialog.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	final UserWordView activity;
	
	NoOpDialogListener(final UserWordView activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {}
}
