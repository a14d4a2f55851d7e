/*
 * Clears the selected state of a TextView once it loses focus; focus gains and views that are not
 * TextViews are left unchanged.
 */
package com.jaldeno.dictionary;

import android.view.View;
import android.widget.TextView;

final class CardViewFocusListener implements View.OnFocusChangeListener
{
	CardViewFocusListener(CardView cardView) {
		this.cardView = cardView;
	}
	
	public final void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus && v instanceof TextView) {
			TextView textView = (TextView)v;
			textView.setSelected(false);
		}
	}
	
	final CardView cardView;
}
