/*
 * Dialog button handler with an empty body: pressing the button only lets the dialog dismiss
 * itself, and no user word is touched.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final DeleteAllClickListener parent;
	
	CancelDialogListener(final DeleteAllClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {}
}
