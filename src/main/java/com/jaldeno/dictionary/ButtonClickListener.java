/*
 * Click handler that closes the UserWordView through its finishWithResult, whichever view was
 * clicked.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	final UserWordView activity;
	
	ButtonClickListener(final UserWordView activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		activity.finishWithResult();
	}
}
