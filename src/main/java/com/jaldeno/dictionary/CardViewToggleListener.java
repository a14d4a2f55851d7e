/*
 * Click listener that passes its CardView to the static CardView.openMain whenever the view it is
 * attached to is clicked.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class CardViewToggleListener implements View.OnClickListener {
	
	final CardView cardView;
	
	CardViewToggleListener(CardView cardView) {
		this.cardView = cardView;
	}

	@Override
	public final void onClick(View v) {
		CardView.openMain(cardView);
	}

}
