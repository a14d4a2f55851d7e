/*
 * Dialog button handler that deletes, through UserWordView.deleteWord, the user word whose id was
 * fixed when the dialog was built.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class WordDeleteClickListener implements DialogInterface.OnClickListener {
	final UserWordView activity;
	final int id;
	
	WordDeleteClickListener(final UserWordView activity, final int id) {
		this.activity = activity;
		this.id = id;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		UserWordView.deleteWord(activity, id);
	}
}
