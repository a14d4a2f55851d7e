/*
 * When its dialog is dismissed, it calls initViews on the Settings screen that owns it.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class SettingsDismissListener
        implements android.content.DialogInterface.OnDismissListener {

    final Settings settings;

    SettingsDismissListener(Settings settings) {
        this.settings = settings;
    }

    public final void onDismiss(DialogInterface dialog) {
        settings.initViews();
    }
}
