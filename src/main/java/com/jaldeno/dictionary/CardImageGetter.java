/*
 * Supplies the two button images that Html rendering asks for when it meets img tags in card text:
 * btn_play.png gets the play image, and every other source gets the add image.
 */
package com.jaldeno.dictionary;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class CardImageGetter implements Html.ImageGetter {
	CardImageGetter(CardView cardView) {
		this.cardView = cardView;
		
		// Html draws the returned drawable inside its bounds, which start empty, so each image is
		// sized to its intrinsic width and height once here.
		pButtonImage = cardView.getResources().getDrawable(DrawableIds.playButton);
		pButtonImage.setBounds(0, 0, pButtonImage.getIntrinsicWidth(), pButtonImage.getIntrinsicHeight());
		
		pAddButtonImage = cardView.getResources().getDrawable(DrawableIds.addButton);
		pAddButtonImage.setBounds(0, 0, pAddButtonImage.getIntrinsicWidth(), pAddButtonImage.getIntrinsicHeight());
	}
	
	/**
	 * Both drawables are built in the constructor, and the same instances are returned on every
	 * call.
	 */
	public final Drawable getDrawable(String source) {
		if(source.equals("btn_play.png")) {
			return pButtonImage;
		}
		else
		{
			return pAddButtonImage;
		}
	}
	
	private Drawable pButtonImage;
	private Drawable pAddButtonImage;
	final CardView cardView;
}
