/*
 * Returns true only for the Back key, on both press and release, so Back is swallowed while every
 * other key, Search included, reaches the dialog.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Перехват кнопки "Назад" на диалоге о покупке.
 */
final class UnlicensedKeyListener implements DialogInterface.OnKeyListener {
	
	final UnlicensedDialogRunnable owner;
	
	UnlicensedKeyListener(final UnlicensedDialogRunnable _owner) {
		super();
		owner = _owner;
	}
	
	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
