/*
 * Linear layout that holds an optional zoom controller and hides its buttons whenever the layout
 * is detached from its window or stops being visible.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ZoomButtonsController;

final class ZoomableLayout extends LinearLayout {
	
	final CardView cardView;
	
	/**
	 * Assigned from outside. While it is null, both callbacks below do nothing beyond the
	 * superclass call.
	 */
	public ZoomButtonsController zoomControls;
	
	public ZoomableLayout(CardView cardView, Context context) {
		super(context);
		this.cardView = cardView;
	}
	
	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (zoomControls != null) {
			zoomControls.setVisible(false);
		}
	}
	
	@Override
	protected final void onVisibilityChanged(final View changedView, final int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (zoomControls != null) {
			if (visibility != View.VISIBLE) {
				zoomControls.setVisible(false);
			}
		}
	}

}
