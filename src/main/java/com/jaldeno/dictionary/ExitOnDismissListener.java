/*
 * Clears Main's keyDialog reference before finishing Main, so Main no longer holds the dialog this
 * button belongs to.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class ExitOnDismissListener implements DialogInterface.OnClickListener {
	final Main main;
	
	ExitOnDismissListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		main.keyDialog = null;
		main.finish();
	}
}
