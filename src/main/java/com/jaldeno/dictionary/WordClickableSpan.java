/*
 * Clickable text span that stores one word and passes it to the card's handleLink when the span is
 * tapped.
 */
package com.jaldeno.dictionary;

import android.text.style.ClickableSpan;
import android.view.View;

final class WordClickableSpan extends ClickableSpan {

	final CardView cardView;
	final String word;
	
	WordClickableSpan(CardView cardView, String word) {
		this.cardView = cardView;
		this.word = word;
	}

	@Override
	public final void onClick(View widget) {
		cardView.handleLink(word);
	}

}
