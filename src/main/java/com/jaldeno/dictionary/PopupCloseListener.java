/*
 * Click listener that closes the given Popup by calling its finish().
 */
package com.jaldeno.dictionary;

import android.view.View;

final class PopupCloseListener implements View.OnClickListener {

	final Popup popup;
	
	PopupCloseListener(Popup p) {
		popup = p;
	}
	
	@Override
	public final void onClick(View view) {
		popup.finish();
	}

}
