/*
 * Key listener for the user-word input field: when gamepad button A is released, it opens the
 * list's selected word through UserWordView.openSelectedWord.
 */
package com.jaldeno.dictionary;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

final class UserWordInputKeyListener implements View.OnKeyListener {
	final UserWordView activity;
	final ListView lview;
	final Dictionary dict;
	
	UserWordInputKeyListener(final UserWordView activity, final ListView lview, final Dictionary dict) {
		this.activity = activity;
		this.lview = lview;
		this.dict = dict;
	}
	
	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		// Acts only on key release and only when text-to-speech is available.
		if (event.getAction() == KeyEvent.ACTION_UP && DictionaryUtils.isTtsAvailable()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BUTTON_A:
				// The reversed flag is read when the key is pressed, not when the listener is
				// made, so a later direction change still applies.
				UserWordView.openSelectedWord(activity, lview, dict.getReversed());
				break;
			}
		}

		// Never consumes the key, so the field still receives it.
		return false;
	}
}
