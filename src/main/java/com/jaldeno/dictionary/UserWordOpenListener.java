/*
 * Starts UserWordView for a result under request code 1002, which Main receives back in its
 * activity-result callback.
 */
package com.jaldeno.dictionary;

import android.content.Intent;
import android.view.View;

final class UserWordOpenListener implements View.OnClickListener {
	final Main main;
	
	UserWordOpenListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final View v) {
		main.startActivityForResult(new Intent(main.getApplicationContext(), UserWordView.class), 1002);
	}
}
