/*
 * Consumes the Search and Back keys on a dialog by returning true for them, so neither one closes
 * the dialog while other keys pass on.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	final Main main;
	
	DialogBackKeyListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
	}
}
