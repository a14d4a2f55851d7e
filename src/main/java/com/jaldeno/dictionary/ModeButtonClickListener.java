/*
 * Forwards every click on its view to the static CardViewInternetMode.onModeButtonClick, passing
 * the mode it was created for.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class ModeButtonClickListener implements View.OnClickListener
{	
	ModeButtonClickListener(CardViewInternetMode cardViewInternetMode) {
		mode = cardViewInternetMode;
		}

	public final void onClick(View v) {
		CardViewInternetMode.onModeButtonClick(mode);
	}
	
	final CardViewInternetMode mode;
}
