/*
 * Clickable text span that passes the URL it was built with to CardViewInternetMode.handleLink on
 * every tap.
 */
package com.jaldeno.dictionary;

import android.text.style.ClickableSpan;
import android.view.View;

final class LinkSpan extends ClickableSpan
{
	LinkSpan(CardViewInternetMode cardViewInternetMode, String url) {
		mode = cardViewInternetMode;
		this.url = url;
	}

	public final void onClick(View view) {
		mode.handleLink(url);
	}
	
	final CardViewInternetMode mode;
	final String url;
}
