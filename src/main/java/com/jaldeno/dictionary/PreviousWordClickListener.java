/*
 * Click listener that moves its CardView back one word with navigateWord(false), the reverse of
 * the next-word listener.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class PreviousWordClickListener implements View.OnClickListener {

	final CardView cardView;
	
	PreviousWordClickListener(CardView cardView) {
		this.cardView = cardView;
	}
	
	@Override
	public final void onClick(View v) {
		cardView.navigateWord(false);
	}

}
