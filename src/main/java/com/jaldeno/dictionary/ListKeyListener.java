/*
 * Maps hardware buttons on the result list to actions in Main: B plays the selected entry's sound,
 * NUM flips direction, C focuses the search field.
 */
package com.jaldeno.dictionary;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

final class ListKeyListener implements View.OnKeyListener {

	final Main main;
	final ListView listView;
	final Dictionary dictionary;
		
	ListKeyListener(Main m, ListView lv, Dictionary dic) {
		main = m;
		listView = lv;
		dictionary = dic;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Keys act only on release and only while isTtsAvailable() is true, which gates all three
		// actions; returning false lets default handling continue.
		if (event.getAction() == KeyEvent.ACTION_UP && DictionaryUtils.isTtsAvailable()) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BUTTON_B:
					main.playSound(listView, dictionary.getReversed());
					break;
				case KeyEvent.KEYCODE_NUM:
					main.toggleDirection();
					break;
				case KeyEvent.KEYCODE_BUTTON_C:
					EditText text = (EditText) main.findViewById(ViewIds.searchInput);
					text.requestFocus();
					break;
			}
		}
		return false;
	}

}
