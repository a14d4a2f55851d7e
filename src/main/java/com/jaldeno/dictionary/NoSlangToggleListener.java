package com.jaldeno.dictionary;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class NoSlangToggleListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {

    final Settings settings;
    final SharedPreferences preferences;

    NoSlangToggleListener(
            Settings settings, SharedPreferences preferences) {
        this.settings = settings;
        this.preferences = preferences;
    }

    public final void onCheckedChanged (
                CompoundButton buttonView, boolean isChecked) {
        // Checking always calls saveNoSlang with true. Unchecking calls showSlangPasswordDialog only when
        // "noslang" is true or absent, since it defaults to true.
        if (isChecked)
            Settings.saveNoSlang(settings, true);
        else if (preferences.getBoolean("noslang", true))
            Settings.showSlangPasswordDialog(settings);
    }
}
