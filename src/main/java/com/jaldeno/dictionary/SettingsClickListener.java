/*
 * Click handler that opens the voice dialog from DictionaryUtils, using the clicked view's
 * context.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {

    final Settings settings;

    SettingsClickListener(Settings settings) {
        this.settings = settings;
    }

    public final void onClick(View v) {
        DictionaryUtils.showVoiceDialog(v.getContext());
    }
}
