/*
 * Opens the catalog app from the About screen through the clicked view's context, and gives
 * launchActivityOrUrl the store page as the fallback target.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class AboutCatalogListener implements View.OnClickListener {

	final About about;
	
	AboutCatalogListener(final About _about) {
		super();
		about = _about;
	}
	
	@Override
	public final void onClick(final View v) {
		DictionaryUtils.launchActivityOrUrl(v.getContext(),
			"com.jaldeno.catalog",
			"com.jaldeno.catalog.MainActivity",
			"https://play.google.com/store/apps/details?id=com.jaldeno.catalog");
	}

}
