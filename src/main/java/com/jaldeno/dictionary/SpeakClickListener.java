/*
 * A click opens the explanatory-dictionary article for the card's current word in the card's
 * direction. No speech is started here.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class SpeakClickListener implements View.OnClickListener {
	
	final CardView cardView;
	
	SpeakClickListener(CardView cardView) {
		this.cardView = cardView;
	}

	@Override
	public final void onClick(View v) {
		DictionaryUtils.openExplainArticle(cardView, cardView.getCurrentWord(), cardView.reverse);
	}

}
