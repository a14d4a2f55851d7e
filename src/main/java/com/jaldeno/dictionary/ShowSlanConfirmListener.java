package com.jaldeno.dictionary;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

final class ShowSlanConfirmListener
        implements android.content.DialogInterface.OnClickListener {

    final Settings settings;
    final EditText editText;


    ShowSlanConfirmListener(Settings settings, EditText editText) {
        this.settings = settings;
        this.editText = editText;
    }

    public final void onClick (DialogInterface dialog, int which) {
        // Only the exact, case-sensitive text "showslan" calls access$1200 with false and unchecks
        // the box. Any other text passes the box to access$1100.
        if (editText.getText().toString().equals("showslan")) {
            Settings.access$1200(settings, false);
            ((CheckBox)settings.findViewById(ViewIds.noSlangCheckBox)).setChecked(false);
        }
        else
            Settings.access$1100(settings, (CheckBox)settings.findViewById(ViewIds.noSlangCheckBox));
    }
}
