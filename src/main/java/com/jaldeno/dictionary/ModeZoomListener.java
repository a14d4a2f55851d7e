/*
 * The CardViewInternetMode counterpart of CardZoomListener. It tracks a zoom level from 0 to 6,
 * starting at 2, and when a zoom button changes the level it rescales each direct TextView of the
 * card layout by the new scale divided by the old one. Pressing past either end leaves the level
 * unchanged and touches nothing. Visibility callbacks are passed back to the same controller.
 */
package com.jaldeno.dictionary;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

final class ModeZoomListener implements ZoomButtonsController.OnZoomListener {
	ModeZoomListener(CardViewInternetMode cardViewInternetMode, ZoomButtonsController controller, LinearLayout mainLayout)
	{
		mode = cardViewInternetMode;
		zoomController = controller;
		zoomLayout = mainLayout;
		// Levels run 0 to 6. Level 2 is scale 1.0.
		zoomLevel = 2;
		maxZoomLevel = 6;
	}
	
	public final void onVisibilityChanged(boolean visible) {
		zoomController.setVisible(visible);
	}
	
	public final void onZoom(boolean zoomIn) {
		int oldZoomLevel = zoomLevel;
		// Step, then clamp: zooming out at 0 gives -1, which is clamped back to 0, so the block
		// below is skipped.
		zoomLevel += zoomIn ? 1 : - 1;
		zoomLevel = zoomLevel > maxZoomLevel ? maxZoomLevel : (zoomLevel < 0 ? 0 : zoomLevel);
		if(oldZoomLevel != zoomLevel)
		{
			float oldScale = levelToScale(oldZoomLevel);
			// Disables each button at its end of the range.
			zoomController.setZoomInEnabled(maxZoomLevel != zoomLevel);
			zoomController.setZoomOutEnabled(zoomLevel != 0);
			int childIndex = 0;
			
			while (zoomLayout.getChildCount() != childIndex)
			{
				View childView = zoomLayout.getChildAt(childIndex);
				if(childView instanceof TextView) {
					TextView textView = (TextView) childView;
					// getTextSize is in pixels, so the new size is set in pixels too. Repeated
					// steps compound; for example, going from 2 to 6 ends at 1.5 times the size at
					// level 2.
					float oldTextSize = textView.getTextSize();
					// Rescales the current size by the ratio of scales. For example, level 2 to 3
					// multiplies by 1.125. Only direct TextView children change.
					float newTextSize = (oldTextSize * levelToScale(zoomLevel)) / oldScale;
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
				}
				childIndex++;
			}
		}
	}
	
	/**
	 * 0.75 + level/8: level 0 is 0.75 and level 6 is 1.5.
	 */
	private static float levelToScale(int level) {
		return 0.75F + level / 8F;
	}
	
	
	final CardViewInternetMode mode;
	final ZoomButtonsController zoomController;
	final LinearLayout zoomLayout;
	private int zoomLevel;
	private int maxZoomLevel;
}
