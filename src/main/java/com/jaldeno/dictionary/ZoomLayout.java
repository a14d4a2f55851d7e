/*
 * LinearLayout that hides its ZoomButtonsController when the layout stops being visible or is
 * detached from the window, so the zoom buttons are not left showing.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ZoomButtonsController;

final class ZoomLayout extends LinearLayout
{
	public ZoomLayout(CardViewInternetMode cardViewInternetMode, Context context) {
		super(context);
		mode = cardViewInternetMode;
	}

	protected final void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// zoomController is assigned from outside and may be null, which is why it is checked here
		// and in onDetachedFromWindow.
		if(zoomController != null && visibility != View.VISIBLE)
			zoomController.setVisible(false);
	}
	
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(zoomController != null)
			zoomController.setVisible(false);
	}
	
    public ZoomButtonsController zoomController;
    final CardViewInternetMode mode;
}
