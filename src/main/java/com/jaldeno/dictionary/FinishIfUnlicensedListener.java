/*
 * Closes Main from a dialog button only when DictionaryUtils.hasLanguageProperty reports false;
 * otherwise the click just lets the dialog close.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class FinishIfUnlicensedListener implements DialogInterface.OnClickListener {
	final Main main;

	FinishIfUnlicensedListener(final Main _main) {
		super();
		main = _main;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (!DictionaryUtils.hasLanguageProperty())
			main.finish();
	}

}
