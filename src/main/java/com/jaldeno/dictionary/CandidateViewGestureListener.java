/*
 * Gesture listener that turns scroll gestures into horizontal scrolling of a CandidateView,
 * clearing the current highlight first.
 */
package com.jaldeno.dictionary;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CandidateViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	final CandidateView candidateView;
	
	CandidateViewGestureListener(CandidateView candidateView) { 
		this.candidateView = candidateView;
	}

	// Scrolls the candidates horizontally within the content width.
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {

		candidateView.removeHighlight();

		// Example: view width 300, contentWidth 500, scrollX 190, distanceX 20 gives 210. Since
		// 300 + 210 > 500, the step is undone and newX goes back to 190.
		int newX = (int)(candidateView.getScrollX() + distanceX);
		if (newX < 0) newX = 0;
		if (candidateView.getWidth() + newX > candidateView.contentWidth) newX -= distanceX;
		// scrollTarget is kept equal to the position just scrolled to.
		candidateView.scrollTarget = newX;
		candidateView.scrollTo(newX, candidateView.getScrollY());
		candidateView.invalidate();
		return true;
	}

}
