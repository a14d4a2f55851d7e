package com.jaldeno.dictionary;

import android.content.DialogInterface;

/**
 * Cancel only dismisses the dialog.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	final DeleteAllClickListener parent;
	
	CancelDialogListener(final DeleteAllClickListener parent1) {
		parent = parent1;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {}
}
