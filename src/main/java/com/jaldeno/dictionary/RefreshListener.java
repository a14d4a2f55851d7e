/*
 * Shows Main's key dialog again when the dialog button that carries this listener is pressed,
 * whichever button that is.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class RefreshListener implements DialogInterface.OnClickListener {
	final Main main;
	
	RefreshListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		main.showKeyDialog();
	}
}
