/*
 * Checks the key typed into the dialog's field with Dictionary.checkKey, then either marks Main
 * licensed or shows the wrong-key dialog.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;
import android.widget.EditText;

final class KeyCheckListener implements DialogInterface.OnClickListener {
	
	final Main main;
	
	final Dictionary dictionary;
	
	final EditText input;
	
	KeyCheckListener(final Main _main, final Dictionary _dictionary, final EditText _input) {
		super();
		main = _main;
		dictionary = _dictionary;
		input = _input;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		final String keyStr = input.getEditableText().toString();
		final boolean fullVersion = dictionary.checkKey(keyStr);

		if (fullVersion) {
			main.markLicensed();
		} else {
			main.showKeyWrongDialog();
		}

		// Main's keyDialog reference is dropped in both cases, after any new dialog has been
		// shown.
		main.keyDialog = null;
	}
	
}
