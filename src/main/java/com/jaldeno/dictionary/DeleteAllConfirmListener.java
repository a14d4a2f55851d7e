/*
 * OK handler of the delete-all dialog: it calls UserWordView.deleteAllWords with the activity of
 * the DeleteAllClickListener that built the dialog.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
	final DeleteAllClickListener parent;

	DeleteAllConfirmListener(final DeleteAllClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		UserWordView.deleteAllWords(parent.activity);
	}
}
