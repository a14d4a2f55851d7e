/*
 * Ignores every check toggle; the dialog's list view keeps the checked positions itself, so no
 * state lives here.
 */
package com.jaldeno.dictionary;

import android.content.DialogInterface;

final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final Main main;
	
	MultiChoiceListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int position, final boolean checked) {}
}
