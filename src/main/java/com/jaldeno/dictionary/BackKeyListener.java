/*
 * Swallows the Search and Back keys, on both press and release, by returning true, so Back never
 * cancels the dialog it is set on.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final Main main;
	
	BackKeyListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
	}
}
