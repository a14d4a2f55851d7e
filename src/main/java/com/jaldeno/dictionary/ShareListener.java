/*
 * On click, passes Main's current word and the dictionary's current direction to
 * openExplainArticle, using the clicked view's context.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class ShareListener implements View.OnClickListener {
	final Main main;
	
	ShareListener(final Main _main) {
		super();
		main = _main;
	}
	
	@Override
	public final void onClick(final View v) {
		DictionaryUtils.openExplainArticle(v.getContext(), main.getCurrentWord(), Dictionary.get().getReversed());
	}
}
