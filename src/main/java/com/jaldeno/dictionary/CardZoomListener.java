/*
 * Zoom handler for CardView's TextView card. It keeps a level from 0 to 6 and, when a zoom button
 * changes it, rescales the pixel text size of every direct TextView child of textContainer from
 * the old level's scale to the new one. The controller's buttons are disabled at the ends of the
 * range, and visibility changes are passed back to the same controller.
 */
package com.jaldeno.dictionary;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

final class CardZoomListener implements ZoomButtonsController.OnZoomListener {

	final CardView cardView;
	final ZoomButtonsController zoomControls;

	final LinearLayout textContainer;
	private int zoomLevel;
	private int maxZoomLevel;

	CardZoomListener(CardView cardView, ZoomButtonsController zoomControls, LinearLayout textContainer) {
		this.cardView = cardView;
		this.zoomControls = zoomControls;
		this.textContainer = textContainer;

		// Levels run 0 to 6 and start at 2, which is scale 1.0.
		zoomLevel = 2;
		maxZoomLevel = 6; 
	}

	private static float scaleForLevel(int zoomLevel) {
		// Level 0 gives 0.75, level 2 gives 1.0 and level 6 gives 1.5.
		return 0.75f+ zoomLevel/8f;
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {
		zoomControls.setVisible(visible);
	}

	@Override
	public final void onZoom(boolean zoomIn) {
		int oldLevel = zoomLevel;

		// A step moves the level by one and then clamps it to 0..6; for example, zooming in at 6
		// gives 7, which is clamped back to 6.
		zoomLevel += zoomIn ? 1: -1;
		zoomLevel = zoomLevel > maxZoomLevel ? maxZoomLevel:
			(zoomLevel<0 ? 0 : zoomLevel);

		// Zooming past either bound leaves the level unchanged, and nothing is resized.
		if( oldLevel == zoomLevel )
			return;

		float oldScale =  scaleForLevel(oldLevel);

		// The button states are only updated when the level actually changes, so at 6 zoom-in is
		// disabled and at 0 zoom-out is disabled.
		zoomControls.setZoomInEnabled(maxZoomLevel != zoomLevel);
		zoomControls.setZoomOutEnabled(0 != zoomLevel);

		for(int i = 0; textContainer.getChildCount() != i; i++) {
			View child = textContainer.getChildAt(i);
			if( child instanceof TextView ) {
				TextView text = (TextView)child;
				// Sizes scale by the new/old ratio of the current pixel size, so going from level
				// 2 to 3 multiplies by 1.125. Only direct TextView children are resized.
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize()*scaleForLevel(zoomLevel)/oldScale);
			}
		}
	}

}
