/*
 * Checkbox listener that saves every change of the internal-TTS preference through
 * Settings.savePreferInternalTts, for the Settings screen it holds.
 */
package com.jaldeno.dictionary;

import android.widget.CompoundButton;

final class InternalTtsToggleListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {

    final Settings settings;

    InternalTtsToggleListener(Settings settings) {
        this.settings = settings;
    }

    public final void onCheckedChanged (
            CompoundButton buttonView, boolean isChecked) {
        // Passes the new checked state straight to savePreferInternalTts.
        Settings.savePreferInternalTts(settings, isChecked);
    }
}
