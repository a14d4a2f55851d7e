/*
 * Touch listener on CardView's card views that shows the shared ZoomButtonsController again on
 * every touch without consuming the event.
 */
package com.jaldeno.dictionary;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomButtonsController;

final class CardZoomTouchListener implements View.OnTouchListener {

	final CardView cardView;
	final ZoomButtonsController zoomControls;

	CardZoomTouchListener(CardView cardView, ZoomButtonsController zoomControls) {
		this.cardView = cardView;
		this.zoomControls = zoomControls;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any touch shows the zoom controls. Returning false leaves the event to the view's other
		// handling.
		zoomControls.setVisible(true);
		return false;
	}

}
