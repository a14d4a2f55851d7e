/*
 * Touch listener on the internet-mode card's rows and frame. It shows the zoom controls again
 * after they auto-dismiss and leaves the touch to the view.
 */
package com.jaldeno.dictionary;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomButtonsController;

final class ModeZoomTouchListener implements View.OnTouchListener
{
	ModeZoomTouchListener(CardViewInternetMode cardViewInternetMode, ZoomButtonsController controller) {
		mode = cardViewInternetMode;
		zoomController = controller;
	}

	/**
	 * Any touch shows the zoom controls. Returning false lets the view still handle the touch.
	 */
	public final boolean onTouch(View view, MotionEvent event) {
		zoomController.setVisible(true);
		return false;
	}
	
	final CardViewInternetMode mode;
	final ZoomButtonsController zoomController;
}
