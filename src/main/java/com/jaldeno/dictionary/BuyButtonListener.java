/*
 * Handles the Buy button of the unlicensed dialog by opening the store page for Main's own package
 * through RateNowListener.openStorePage and then finishing Main, which it reaches through the
 * UnlicensedDialogRunnable it was built with.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

/**
 * "Buy" on the unlicensed dialog: opens this app's store page, then finishes Main.
 */
final class BuyButtonListener implements DialogInterface.OnClickListener {

	final UnlicensedDialogRunnable owner;

	BuyButtonListener(final UnlicensedDialogRunnable _owner) {
		super();
		owner = _owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		RateNowListener.openStorePage(owner.main, owner.main.getPackageName());
		// Main is finished after the store activity has been started, so the store page stays in
		// front and Main closes behind it.
		owner.main.finish();
	}
}
