/*
 * Click listener that moves its CardView forward one word by calling navigateWord(true).
 */
package com.jaldeno.dictionary;

import android.view.View;

final class NextWordClickListener implements View.OnClickListener {

	final CardView cardView;
	
	NextWordClickListener(CardView cardView) {
		this.cardView = cardView;
	}
	
	@Override
	public final void onClick(View v) {
		cardView.navigateWord(true);
	}

}
