/*
 * Finishes Main, reached through the unlicensed-dialog runnable that owns this listener, when the
 * dialog's quit button is pressed.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class QuitListener implements DialogInterface.OnClickListener {
	
	final UnlicensedDialogRunnable owner;
	
	QuitListener(final UnlicensedDialogRunnable _owner) {
		super();
		owner = _owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		owner.main.finish();
	}
}
