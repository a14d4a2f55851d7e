/*
 * Checks the text typed into a dialog before slang is shown again. On a match, it stores that
 * slang is no longer hidden and unchecks the hide-slang box. Any other text hands the box to the
 * wrong-password dialog.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

final class ShowSlangConfirmListener
        implements android.content.DialogInterface.OnClickListener {

    final Settings settings;
    final EditText editText;


    ShowSlangConfirmListener(Settings settings, EditText editText) {
        this.settings = settings;
        this.editText = editText;
    }

    /**
     * The which argument is ignored, so the same check runs for every button this listener is
     * attached to.
     */
    public final void onClick (DialogInterface dialog, int which) {
        // Only the exact, case-sensitive text "showslan" calls saveNoSlang with false and unchecks
        // the box. Any other text passes the box to showWrongPasswordDialog.
        if (editText.getText().toString().equals("showslan")) {
            Settings.saveNoSlang(settings, false);
            ((CheckBox)settings.findViewById(ViewIds.hide_slang_checkbox)).setChecked(false);
        }
        else
            Settings.showWrongPasswordDialog(settings, (CheckBox)settings.findViewById(ViewIds.hide_slang_checkbox));
    }
}
