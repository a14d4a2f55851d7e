/*
 * Card layout that keeps appending the following dictionary records while it is short, advancing
 * the shared CardView index each time. Appending a record can change the layout's size, so
 * onSizeChanged can run again and add another, until the layout reaches the height limit or the
 * last record is shown.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** Adds the next record while the layout is shorter than three quarters of the frame height. */
final class AutoAdvanceLayout extends LinearLayout {

	final CardView cardView;
	private FrameLayout frameLayout;
	/**
	 * The frame height, read once on the first size change. 0 means it has not been read yet.
	 */
	private int baseHeight = 0;

	public AutoAdvanceLayout(CardView cardView, Context context, FrameLayout frameLayout) {
		super(context);
		this.cardView = cardView;
		this.frameLayout = frameLayout;
	}

	@Override
	protected final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

		if( baseHeight == 0)
		  baseHeight = frameLayout.getHeight();

		// Example: frame height 800 gives a limit of 600. A new height of 500 passes because 2000
		// < 2400, and the count check keeps the index below the number of records.
		if( newHeight*4 < baseHeight*3 && cardView.currentIndex + 1 < cardView.dictionary.getCount(cardView.reverse) ) {
			  cardView.currentIndex++;
			  // When the record just reached is the last one, the next button is hidden.
			  if( cardView.currentIndex +1  == cardView.dictionary.getCount(cardView.reverse)){
				  View nextButton = findViewById(ViewIds.nextButton);
				  nextButton.setVisibility(View.GONE);
			  }

			  final WordRecord wr =  cardView.dictionary.translate(cardView.currentIndex, cardView.reverse);
			  cardView.addRecordViews(this, wr);
		}

	}

}
