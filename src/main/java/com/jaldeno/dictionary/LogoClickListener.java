/*
 * Click listener for About's logo. It opens the fixed page in URL with an ACTION_VIEW intent,
 * started from the About activity it holds.
 */
package com.jaldeno.dictionary;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * About's logo: opens the maker's web page (the domain of the support address About shows).
 */
final class LogoClickListener implements View.OnClickListener {

	static final String URL = "http://dictionary.example";

	final About about;

	LogoClickListener(final About _about) {
		super();
		about = _about;
	}

	@Override
	public final void onClick(final View v) {
		about.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
	}
}
