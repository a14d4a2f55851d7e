package com.jaldeno.dictionary;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

final class CardWebViewClient extends WebViewClient {
	CardWebViewClient(CardView view) {
		cardView = view;
	}
	CardWebViewClient(CardView cardView2, byte b0) {
		this(cardView2);
	}
	
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted (view, url, favicon);
		// Marks a load in progress, so onPageFinished acts only once per started load.
		cardView.pendingIndex = 1;
	}
	
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if(cardView.pendingIndex == 0)
			return;
		cardView.pendingIndex = 0;
		LinearLayout innerLayout = (LinearLayout) cardView.findViewById(ViewIds.cardLayout);
		// Converts content height to device pixels. For example, 400 × 1.5 density gives 600.
		int contentHeight = (int) (((float) view.getContentHeight()) * cardView.getResources().getDisplayMetrics().density);
		int parentHeight = innerLayout.getHeight();
		// zoomLevel holds the last laid-out height. The same HTML at the same nonzero height needs
		// no work.
		if(!cardView.scratchBuffer.toString().equals(cardView.htmlBuffer.toString()) || contentHeight != cardView.zoomLevel || contentHeight == 0)
		{
			if(cardView.zoomLevel <= parentHeight)
			{
		 		if (cardView.isDone)
					cardView.isDone = false;
			}
			if(contentHeight <= parentHeight)
			{
				// Fits the parent, so the HTML is recorded as laid out.
				cardView.appendNextRecord(view);
				cardView.scratchBuffer.replace(0, cardView.scratchBuffer.length(), cardView.htmlBuffer.toString());
				cardView.isDone = true;
				cardView.isBusy = false;
			}
			else if(contentHeight > parentHeight && !cardView.isDone && !cardView.isBusy && !cardView.scratchBuffer.toString().equals(cardView.htmlBuffer.toString()))
			{
				// Too tall on a first attempt. isBusy stops the next finish from scaling again.
				cardView.removeLastRecord(view);
				cardView.isDone = false;
				cardView.isBusy = true;
			}
			else
			{
				// Accepts the content as it is and records the HTML.
				cardView.scratchBuffer.replace(0, cardView.scratchBuffer.length(), cardView.htmlBuffer.toString());
				cardView.isDone = false;
				cardView.isBusy = false;
			}
			cardView.zoomLevel = contentHeight;
			if(cardView.forward) {
				// forward scrolls to the end of the content.
				int yOffset = contentHeight - parentHeight;
				view.scrollTo(0, yOffset);
			}
		}
	}
	
	public final void onReceivedError(WebView view, int errId, String description, String url) {}
	
	public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_UP)
			return cardView.onKeyUp(event.getKeyCode(), event);
		return false;
	}
	
	/**
	 * Every link goes to cardView. Returning true stops the WebView from navigating itself.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		try
		{
			cardView.handleLink(url);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return true;
	}
	
	
	final CardView cardView;
}
