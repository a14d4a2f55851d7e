/*
 * Turns flings on the card WebView into word navigation. A mostly horizontal fling moves to the
 * next or previous word, while a vertical fling does so only when the page is already scrolled to
 * its top or bottom. CardView state is read through the WebView's owner, and the scroll position
 * from the last vertical fling is kept in lastScrollY.
 */
package com.jaldeno.dictionary;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WebViewFlingListener extends GestureDetector.SimpleOnGestureListener {
	WebViewFlingListener(GestureWebView webView) {
		this.webView = webView;
	}
	
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float xDistance = e2.getX() - e1.getX();
		float yDistance = e2.getY() - e1.getY();
		
		boolean consumed = false;
		
		// Horizontal wins when its distance is larger than the vertical one; it also resets
		// lastScrollY.
		if (Math.abs(xDistance) > Math.abs(yDistance)) { 
			webView.lastScrollY = 0;
			// Horizontal flings slower than 200 pixels per second are ignored.
			if (Math.abs(velocityX) < 200) return false;
			
			// A leftward swipe of more than 200 px goes forward, but only if another word exists
			// in the current direction.
			if(e1.getX() - e2.getX() > 200) {
		        if(webView.owner.currentIndex + 1 < webView.owner.dictionary.getCount(webView.owner.reverse)) {
		        	consumed = true;
		        	webView.owner.navigateWord(true);
		        }
			} else if (e2.getX() - e1.getX() > 200) {
			    if(webView.owner.wordIndex > 0) {
			    	consumed = true;
			    	webView.owner.navigateWord(false);
			    }
		    }
		} else {
			int scrollY = webView.getScrollY();
			if(e2.getY() - e1.getY() > 200) {
				// A downward fling goes back only when the page was at the top both now and at the
				// previous vertical fling.
				if(scrollY <= 0 && webView.lastScrollY <= 0 && webView.owner.wordIndex > 0) {
			    	webView.owner.navigateWord(false);
			    	return true;
				}
			}
			else if(e1.getY() - e2.getY() > 200) {
				// An upward fling goes forward only once the scaled content bottom is in view;
				// e.g. 2000 px of content with scroll 1500 and height 500 qualifies.
				if(scrollY > 0 && (int)(webView.getContentHeight() * webView.getScale()) <= scrollY + webView.getHeight () && webView.owner.currentIndex + 1 < webView.owner.dictionary.getCount(webView.owner.reverse)) {
					webView.owner.navigateWord(true);
					return true;
				}
			}
			webView.lastScrollY = scrollY;
		}
		
		return consumed;
	}
	
	final GestureWebView webView;
}
