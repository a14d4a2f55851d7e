/*
 * Drives how many records a card shows: each finished page load compares the rendered content
 * height with the card layout's height, then asks CardView to append the next record or remove the
 * last one. It keeps no state of its own and instead reads and writes CardView's fields
 * loadPending, laidOutHtml, htmlBuffer, lastContentHeight, isDone, isBusy and forward. Key-up
 * events and link clicks from the page are routed back to CardView.
 */
package com.jaldeno.dictionary;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

final class CardWebViewClient extends WebViewClient {
	CardWebViewClient(CardView cardView) {
		this.cardView = cardView;
	}
	
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted (view, url, favicon);
		// Marks a load in progress, so a second finish callback for the same load returns early.
		cardView.loadPending = 1;
	}
	
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if(cardView.loadPending == 0)
			return;
		cardView.loadPending = 0;
		LinearLayout innerLayout = (LinearLayout) cardView.findViewById(ViewIds.cardLayout);
		// getContentHeight is in CSS pixels, so it is scaled by display density to match the
		// layout height; e.g. 400 at density 1.5 gives 600.
		int contentHeight = (int) (view.getContentHeight() * cardView.getResources().getDisplayMetrics().density);
		int parentHeight = innerLayout.getHeight();
		// The same HTML at the same nonzero height as last laid out needs no work.
		if(!cardView.laidOutHtml.toString().equals(cardView.htmlBuffer.toString()) || contentHeight != cardView.lastContentHeight || contentHeight == 0)
		{
			if(cardView.lastContentHeight <= parentHeight)
			{
		 		if (cardView.isDone)
					cardView.isDone = false;
			}
			// When the content fits, another record is appended and the current HTML is kept as
			// the laid-out state.
			if(contentHeight <= parentHeight)
			{
				cardView.appendNextRecord(view);
				cardView.laidOutHtml.replace(0, cardView.laidOutHtml.length(), cardView.htmlBuffer.toString());
				cardView.isDone = true;
				cardView.isBusy = false;
			}
			else if(contentHeight > parentHeight && !cardView.isDone && !cardView.isBusy && !cardView.laidOutHtml.toString().equals(cardView.htmlBuffer.toString()))
			{
				cardView.removeLastRecord(view);
				cardView.isDone = false;
				cardView.isBusy = true;
			}
			else
			{
				cardView.laidOutHtml.replace(0, cardView.laidOutHtml.length(), cardView.htmlBuffer.toString());
				cardView.isDone = false;
				cardView.isBusy = false;
			}
			cardView.lastContentHeight = contentHeight;
			if(cardView.forward) {
				// Paging forward scrolls so the end of the content lines up with the bottom of the
				// layout.
				int yOffset = contentHeight - parentHeight;
				view.scrollTo(0, yOffset);
			}
		}
	}
	
	public final void onReceivedError(WebView view, int errId, String description, String url) {}
	
	public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		// Only key-up events go to CardView; every other action returns false.
		if(event.getAction() == KeyEvent.ACTION_UP)
			return cardView.onKeyUp(event.getKeyCode(), event);
		return false;
	}
	
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		try
		{
			cardView.handleLink(url);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		// Returning true stops the WebView from loading any URL itself; a malformed number inside
		// handleLink is only logged.
		return true;
	}
	
	
	final CardView cardView;
}
