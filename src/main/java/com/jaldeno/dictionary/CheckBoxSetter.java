/*
 * Runnable that sets the given checkbox to checked when run; it never unchecks it.
 */
package com.jaldeno.dictionary;

import android.widget.CheckBox;

final class CheckBoxSetter implements Runnable {

    final Settings settings;
    final CheckBox checkbox;

    CheckBoxSetter(Settings settings, CheckBox checkbox) {
        this.settings = settings;
        this.checkbox = checkbox;
    }

    public final void run() {
        checkbox.setChecked(true);
    }
}
