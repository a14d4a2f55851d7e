/*
 * Key listener for the user-word list. On key release, gamepad A opens the selected row the same
 * way the input field's listener does, and gamepad B moves focus to the input field.
 */
package com.jaldeno.dictionary;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

final class UserWordListKeyListener implements View.OnKeyListener {
	final UserWordView activity;
	final ListView lview;
	final Dictionary dict;
	
	UserWordListKeyListener(final UserWordView activity, final ListView lview, final Dictionary dict) {
		this.activity = activity;
		this.lview = lview;
		this.dict = dict;
	}
	
	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		// Acts only on key release when text-to-speech is available.
		if (event.getAction() == KeyEvent.ACTION_UP && DictionaryUtils.isTtsAvailable()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BUTTON_A:
				// The dictionary's reversed flag is read at press time, so the current direction
				// is used.
				UserWordView.openSelectedWord(activity, lview, dict.getReversed());
				break;
				
			// Button B moves focus to the word edit field.
			case KeyEvent.KEYCODE_BUTTON_B:
				// The field is looked up from the activity on every press, so this listener keeps
				// no reference to it.
				final EditText add_edit = (EditText)activity.findViewById(ViewIds.userWordInput);
				add_edit.requestFocus();
				break;
			}
		}
		// Never consumes the key, so default list handling still runs.
		return false;
	}
}
