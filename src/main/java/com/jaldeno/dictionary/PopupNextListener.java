/*
 * Click listener that resets the Popup's state, dismisses its view, then finishes it, in that
 * order.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class PopupNextListener implements View.OnClickListener {

	final Popup popup;
	
	PopupNextListener(Popup p) {
		popup = p;
	}
	
	@Override
	public final void onClick(View view) {
		Popup.resetState(popup);
		Popup.dismissView(popup);
		popup.finish();
	}

}
