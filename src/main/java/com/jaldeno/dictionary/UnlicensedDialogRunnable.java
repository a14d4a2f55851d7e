/*
 * Builds and shows the unlicensed dialog and hands this runnable to each listener, so the
 * listeners reach Main through it. UnlicensedKeyListener consumes Back, so Back cannot cancel the
 * dialog.
 */
package com.jaldeno.dictionary;

import android.app.AlertDialog;

final class UnlicensedDialogRunnable implements Runnable {
	
	final Main main;
	
	UnlicensedDialogRunnable(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void run() {
		new AlertDialog.Builder(main).
			setTitle(R.string.unlicensed_dialog_title).
			setMessage(R.string.unlicensed_dialog_body).
			setPositiveButton(R.string.buy_button, new BuyButtonListener(this)).
			setOnKeyListener(new UnlicensedKeyListener(this)).
			setNegativeButton(R.string.quit_button, new QuitListener(this)).
			create().show();
	}

}
