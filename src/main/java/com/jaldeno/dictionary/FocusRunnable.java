/*
 * Sends the language IME flags through a new ImeHelper built from the focus listener's Main and
 * input field, each time it runs.
 */
package com.jaldeno.dictionary;

final class FocusRunnable implements Runnable {
	
	final SearchFocusListener focusListener;
	
	FocusRunnable(final SearchFocusListener _focusListener) {
		super();
		focusListener = _focusListener;
	}
	
	@Override
	public final void run() {
		new ImeHelper(
			focusListener.main,
			focusListener.input).
			sendImeFlags(
				ImeHelper.getLanguageFlags());
	}
}
