/*
 * WebView that passes every touch event to a GestureDetector for fling navigation, then still lets
 * the WebView handle the event. lastScrollY holds the scroll position that WebViewFlingListener
 * recorded at the previous vertical fling.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class GestureWebView extends WebView {
	public GestureWebView(CardView cardView, Context context) {
		super (context);
		lastScrollY = 0;
		owner = cardView;
		gestureListener = new WebViewFlingListener(this);
		gestureDetector = new GestureDetector (context, gestureListener);
		
	}
	
	public final boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored, so scrolling and taps still reach the WebView.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	final CardView owner;
	GestureDetector.SimpleOnGestureListener gestureListener;
	GestureDetector gestureDetector;
	int lastScrollY;
}
