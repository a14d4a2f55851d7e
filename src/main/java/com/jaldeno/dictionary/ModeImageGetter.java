/*
 * Image source for Html rendering in CardViewInternetMode: btn_play.png maps to the play image,
 * and btn_add.png or any other name maps to the add image.
 */
package com.jaldeno.dictionary;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class ModeImageGetter implements Html.ImageGetter
{
	ModeImageGetter(CardViewInternetMode cardViewInternetMode) {
		mode = cardViewInternetMode;
		
		// Html draws each returned drawable inside its bounds, which start empty, so both images
		// are sized to their intrinsic dimensions once here.
		pButtonImage = mode.getResources().getDrawable(DrawableIds.playButton);
		pButtonImage.setBounds(0, 0, pButtonImage.getIntrinsicWidth(), pButtonImage.getIntrinsicHeight());
		
		pAddButtonImage = mode.getResources().getDrawable(DrawableIds.addButton);
		pAddButtonImage.setBounds(0, 0, pAddButtonImage.getIntrinsicWidth(), pAddButtonImage.getIntrinsicHeight());
	}
	
	/**
	 * The same two drawable instances are returned on every call, whatever the source string.
	 */
	public final Drawable getDrawable(String source) {
		if(source.equals("btn_add.png"))
			return pAddButtonImage;
		else if(source.equals("btn_play.png"))
			return pButtonImage;
		else
			return pAddButtonImage;
	}
	
	private Drawable pButtonImage;
	private Drawable pAddButtonImage;
	final CardViewInternetMode mode;
}
