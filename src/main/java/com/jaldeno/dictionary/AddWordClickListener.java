/*
 * Click handler that launches AddUserWord for a result; the reply reaches the UserWordView's
 * onActivityResult tagged with request code 1001.
 */
package com.jaldeno.dictionary;

import android.content.Intent;
import android.view.View;

final class AddWordClickListener implements View.OnClickListener {
	final UserWordView activity;
	
	AddWordClickListener(final UserWordView activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		final Intent i = new Intent(activity.getApplicationContext(), AddUserWord.class);
		activity.startActivityForResult(i, 1001);
	}
}
