/*
 * Keeps the always-use-internet option in step with a checkbox. Each change of the checked state
 * sets the static Settings.alwaysUseInternet flag and writes it to the app's private preferences.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class AlwaysInternetToggleListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {

    final Settings settings;

    AlwaysInternetToggleListener(Settings settings) {
        this.settings = settings;
    }

    public final void onCheckedChanged (
            CompoundButton compoundbutton, boolean state) {
        Settings.alwaysUseInternet = state;

        SharedPreferences.Editor prefs = settings.getSharedPreferences(
                Settings.getPrefsName(settings.getApplicationContext()),
                Context.MODE_PRIVATE).edit();
        // Stored as an int, 1 for checked and 0 for unchecked, so code that reads it back needs
        // getInt and this exact key.
        prefs.putInt("always_intenet", Settings.alwaysUseInternet ? 1 : 0);
        prefs.commit();
    }
}
