/*
 * Click handler for the delete-all action. When the user dictionary holds any words, it shows a
 * confirmation dialog whose OK button runs DeleteAllConfirmListener and whose cancel button does
 * nothing. With zero words the click is ignored and no dialog appears.
 */
package com.jaldeno.dictionary;

import android.app.AlertDialog;
import android.view.View;

final class DeleteAllClickListener implements View.OnClickListener {
	final UserWordView activity;
	
	DeleteAllClickListener(final UserWordView activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		if (Dictionary.get().getUserWordCount() != 0) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			final String msg = "\n"+activity.getResources().getString(R.string.do_you_want_to_delete_all_user_words)+"\n";
			builder.setMessage(msg)
				.setPositiveButton(activity.getString(android.R.string.ok), new DeleteAllConfirmListener(this))
				.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
			builder.show();
		}
	}
}
