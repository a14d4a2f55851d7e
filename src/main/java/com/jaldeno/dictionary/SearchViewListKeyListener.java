/*
 * Key listener for the results list that mirrors the input listener. On key release, and with TTS
 * available, button B speaks the selected entry in the current direction and button C returns
 * focus to the search text field. Other keys pass through untouched.
 */
package com.jaldeno.dictionary;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

final class SearchViewListKeyListener implements View.OnKeyListener {

    final SearchView searchView;
    final ListView listView;
    final Dictionary dictionary;

    SearchViewListKeyListener(SearchView searchView, ListView listView,
            Dictionary dictionary) {
        this.searchView = searchView;
        this.listView = listView;
        this.dictionary = dictionary;
    }

    /**
     * Acts only on key release and only when TTS is available. It always returns false, so other
     * handlers still receive the key.
     */
    public final boolean onKey (View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP
                || !DictionaryUtils.isTtsAvailable())
            return false;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BUTTON_B:
            // Button B passes the list and the current direction, read at press time, to
            // speakSelectedEntry.
            SearchView.speakSelectedEntry(searchView, listView, dictionary.getReversed());
            break;

        // Button C moves focus back to the search field.
        case KeyEvent.KEYCODE_BUTTON_C:
            EditText et = (EditText)searchView.findViewById(ViewIds.search_text);
            // Focus moves from the list to the input, so later key presses reach the input and its
            // own listener.
            et.requestFocus();
            break;
        }

        return false;
    }
}
