/*
 * Dialog listener that sends the user to a package's Google Play page and sets dontshowagain to
 * true through the editor it was given. BuyButtonListener also calls openStorePage, with Main's
 * own package.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * AppRater's "Rate now": opens the store page of pkg and stops asking ("dontshowagain").
 */
final class RateNowListener implements DialogInterface.OnClickListener {

	final SharedPreferences.Editor editor;
	final Context context;
	final String pkg;

	RateNowListener(final SharedPreferences.Editor _editor, final Context _context, final String _pkg) {
		super();
		editor = _editor;
		context = _context;
		pkg = _pkg;
	}

	/**
	 * The store page of pkg, in the form AboutCatalogListener uses.
	 */
	static void openStorePage(final Context context, final String pkg) {
		// This is a web URL, so the intent opens in whichever app handles it, either the store app
		// or a browser.
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		openStorePage(context, pkg);
		// The flag is set after the store page has been started, and commit saves it at once.
		editor.putBoolean("dontshowagain", true);
		editor.commit();
	}
}
