/*
 * Handles the internet-use checkbox. It sets the static Settings.useInternet flag, shows the
 * always-use-internet checkbox only while internet use is on, and stores the flag in the app's
 * private preferences.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

final class InternetToggleListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {

    final Settings settings;

    InternetToggleListener(Settings settings) {
        this.settings = settings;
    }

    public final void onCheckedChanged(
            CompoundButton compoundbutton, boolean state) {
        Settings.useInternet = state;

        // alwaysInternetCheckBox may be null; visibility is changed only when it exists.
        if (settings.alwaysInternetCheckBox != null)
            settings.alwaysInternetCheckBox.setVisibility(Settings.useInternet
                    ? View.VISIBLE
                    : View.GONE);

        SharedPreferences.Editor prefs = settings.getSharedPreferences(
                Settings.getPrefsName(settings.getApplicationContext()),
                Context.MODE_PRIVATE).edit();
        // Stored as an int, 1 or 0. Turning internet use off only hides the always-use-internet
        // checkbox; its own stored flag is left unchanged.
        prefs.putInt("intenet", Settings.useInternet ? 1 : 0);
        prefs.commit();
    }
}
