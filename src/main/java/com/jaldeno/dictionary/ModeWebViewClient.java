/*
 * WebViewClient for CardViewInternetMode: load errors are ignored, key-up events go to the mode's
 * onKeyUp, and every link is handed to the mode's handleLink.
 */
package com.jaldeno.dictionary;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ModeWebViewClient extends WebViewClient
{
	ModeWebViewClient(CardViewInternetMode cardViewInternetMode) {
		mode = cardViewInternetMode;
	}
	
	public final void onReceivedError(WebView view, int errId, String description, String url) {}
	
	public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_UP)
			return mode.onKeyUp(event.getKeyCode(), event);
		else
			return false;
	}
	
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		try
		{
			mode.handleLink(url);
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		// Returning true stops the WebView from loading any URL itself; a NumberFormatException
		// from handleLink is only logged.
		return true;
	}
	
	final CardViewInternetMode mode;
}
