/*
 * Handles hardware keys on the search field once they are released, and only while
 * DictionaryUtils.isTtsAvailable is true. Enter opens the card for the typed text, the number key
 * toggles the direction, and gamepad B asks Main to play sound for the list in the current
 * direction.
 */
package com.jaldeno.dictionary;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

final class SearchKeyListener implements View.OnKeyListener {
	
	final Main main;
	
	final ListView list;
	
	final Dictionary dictionary;
	
	final EditText input;
	
	SearchKeyListener(
		final Main _main,
		final ListView _list,
		final Dictionary _dictionary,
		final EditText _input) {

		main = _main;
		list = _list;
		dictionary = _dictionary;
		input = _input;

	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && DictionaryUtils.isTtsAvailable()) {
			switch(keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					final String text = input.getText().toString();
					final int position = dictionary.Find(text, false);
					DictionaryUtils.openCardView(
						main,
						position,
						dictionary.getReversed());
				break;

				case KeyEvent.KEYCODE_NUM: {
					main.toggleDirection();
				} break;
				
				case KeyEvent.KEYCODE_BUTTON_B: {
					main.playSound(list, dictionary.getReversed());
				} break;
			}
		}
		
		// Returning false leaves every key, handled or not, to the input's normal processing.
		return false;
	}
	
}
