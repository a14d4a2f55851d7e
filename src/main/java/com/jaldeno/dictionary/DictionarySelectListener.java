/*
 * Saves the user's dictionary choice. When an item is selected, the DictionaryInfo at the same
 * position in the shared vector supplies the file name, which is written under "dict" in the app's
 * private preferences.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.util.Vector;

final class DictionarySelectListener
		implements android.widget.AdapterView.OnItemSelectedListener {

	final Settings settings;
	final Vector dictionaries;

	DictionarySelectListener(Settings settings, Vector dictionaries) {
		this.settings = settings;
        this.dictionaries = dictionaries;
	}

	public final void onItemSelected(AdapterView parent, View v,
			int position, long id) {
		SharedPreferences.Editor prefs = settings.getSharedPreferences(
				Settings.getPrefsName(settings.getApplicationContext()),
				Context.MODE_PRIVATE).edit();
		// The vector's order must match the adapter's positions; a position past its size makes
		// Vector.get throw.
		prefs.putString("dict", ((DictionaryInfo) dictionaries.get(position)).fileName);
		prefs.commit();
	}

	/**
	 * Clearing the selection leaves the stored choice as it was.
	 */
	public final void onNothingSelected(AdapterView parent) {
	}
}
