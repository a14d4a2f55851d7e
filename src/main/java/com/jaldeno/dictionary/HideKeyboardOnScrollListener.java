/*
 * Hides the soft keyboard opened for the search text field as soon as the result list starts to
 * scroll. It gets the InputMethodManager through the SearchView.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;

final class HideKeyboardOnScrollListener implements AbsListView.OnScrollListener {

    final SearchView searchView;
    final EditText editText;


    HideKeyboardOnScrollListener(SearchView searchView, EditText editText) {
        this.searchView = searchView;
        this.editText = editText;
    }

    public final void onScrollStateChanged(AbsListView v, int state) {
        // Any state other than idle, such as touch scrolling or a fling, hides the keyboard; flag
        // 0 asks for no special hide behaviour.
        if (state != SCROLL_STATE_IDLE)
            ((InputMethodManager)searchView.getSystemService(
                    Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Only changes of scroll state matter, so position updates are ignored.
     */
    public final void onScroll(
            AbsListView v, int first, int visible, int total) {
    }
}
