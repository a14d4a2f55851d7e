/*
 * Activity showing the update notice, with its buttons wired to PopupNextListener for "later" and
 * PopupCloseListener for "close", each built on this activity. resetState writes NEXT_SHOW_DATE,
 * now plus seven days, into the app's private preferences.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.os.Bundle;

/**
 * Update notice that Main opens once the stored NEXT_SHOW_DATE has passed. "Later" schedules the
 * next showing; "close" only closes it, so it shows again at the next start.
 */
public class Popup extends Activity
{
	/**
	 * Time between two showings of the notice: 7 days in milliseconds.
	 */
	static final long SHOW_INTERVAL = 7L * 24 * 60 * 60 * 1000;

	/**
	 * The time, in milliseconds like System.currentTimeMillis, at which the notice is due again.
	 */
	public static long getNextShowDate() {
		// For example, when the current time is T, the result is T + 604800000.
		return System.currentTimeMillis() + SHOW_INTERVAL;
	}

	/**
	 * Stores the next showing time in the preferences Main reads.
	 */
	static void resetState(Popup p) {
		// commit writes the value synchronously, before resetState returns.
		p.getSharedPreferences(Settings.getPrefsName(p.getApplicationContext()), MODE_PRIVATE).edit()
			.putLong("NEXT_SHOW_DATE", getNextShowDate()).commit();
	}

	static void dismissView(Popup p) {
		p.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.popup);

		findViewById(ViewIds.popupNextButton).setOnClickListener(new PopupNextListener(this));
		findViewById(ViewIds.popupCloseButton).setOnClickListener(new PopupCloseListener(this));
	}
}
