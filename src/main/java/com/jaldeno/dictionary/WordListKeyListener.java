package com.jaldeno.dictionary;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

final class WordListKeyListener implements View.OnKeyListener {
	final UserWordView activity;
	final ListView lview;
	final Dictionary dict;
	
	WordListKeyListener(final UserWordView activity1, final ListView arg1, final Dictionary arg2) {
		activity = activity1;
		lview = arg1;
		dict = arg2;
	}
	
	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		// Acts only on key release and only when text-to-speech is available.
		if (event.getAction() == KeyEvent.ACTION_UP && DictionaryUtils.isTtsAvailable()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BUTTON_A:
				UserWordView.openSelectedWord(activity, lview, dict.getReversed());
				break;
			}
		}

		// Never consumes the key, so default list handling still runs.
		return false;
	}
}
