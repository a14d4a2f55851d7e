/*
 * Clears the selected state of a TextView once it loses focus; focus gains and views of other
 * types are ignored, and the stored mode is not consulted.
 */
package com.jaldeno.dictionary;

import android.view.View;
import android.widget.TextView;

final class ModeFocusListener implements View.OnFocusChangeListener
{
	ModeFocusListener(CardViewInternetMode cardViewInternetMode) {
		mode = cardViewInternetMode;
	}
	
	public final void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus && v instanceof TextView) {
			TextView textView = (TextView)v;
			textView.setSelected(false);
		}
	}
	
	final CardViewInternetMode mode;
}
