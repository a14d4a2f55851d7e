/*
 * Click handler that opens the About activity, using an explicit intent built from the Settings
 * screen's application context.
 */
package com.jaldeno.dictionary;

import android.content.Intent;
import android.view.View;

final class OpenAboutListener implements View.OnClickListener {

    final Settings settings;

    OpenAboutListener(Settings settings) {
        this.settings = settings;
    }

    public final void onClick (View v) {
        settings.startActivity(
                new Intent(settings.getApplicationContext(), About.class));
    }
}
