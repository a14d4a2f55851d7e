/*
 * Search screen with a query box and a result list backed by the shared Dictionary. onCreate needs
 * intent extras, pre-fills the query from a "search" extra and sets searchRequested, so that
 * onResume starts the search once the activity is visible. startSearch replaces any running
 * SearchTask with a new one. entryIndices maps list positions to merged dictionary indices, and
 * the static helpers combine it with the list selection to speak an entry or return the selected
 * text. Listener classes wired in onCreate call back into these helpers.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

public class SearchView
extends Activity {
    private final int resultLimit = 100;
    /**
     * Position i of the result list shows merged entry entryIndices[i]. It is null until results
     * exist, and both helpers check it and its length before indexing.
     */
    int[] entryIndices;
    private SearchTask searchTask = null;
    /**
     * Set by onCreate and consumed once by onResume, so the pre-filled query is searched a single
     * time.
     */
    private boolean searchRequested = false;

    private void showKeyboard() {
        ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * With no selection, as in touch mode, the first visible row is used. If the list has 5 rows
     * and entryIndices holds 3, a position of 4 does nothing. For a user entry, entryIndex stays
     * -1 and the user's word text goes to startSpeech. Otherwise a recorded sound for the entry is
     * played when TtsPlayer has one.
     */
    static void speakSelectedEntry(SearchView searchView, ListView listView, boolean direction) {
        int entryIndex = -1;
        if (searchView.entryIndices != null) {
            int position = listView.getSelectedItemPosition();
            if (position == -1) {
                position = listView.getFirstVisiblePosition();
            }
            if (searchView.entryIndices.length > position) {
                int mergedIndex = searchView.entryIndices[position];
                int index = Dictionary.get().getIndex(mergedIndex, direction);
                String userWordText = "";
                // Checked right after getIndex, and it decides whether index names a user word or
                // a dictionary entry.
                if (Dictionary.get().isLastUserEntry()) {
                    userWordText = Dictionary.get().getUserWord(index).getText(direction);
                } else {
                    entryIndex = index;
                }
                if (TtsPlayer.hasSound(entryIndex, direction, 0)) {
                    TtsPlayer.speakEntry(entryIndex, direction, 0);
                } else {
                    DictionaryUtils.startSpeech(searchView, entryIndex, userWordText, direction);
                }
            }
        }
    }

    /**
     * An empty query starts nothing. Only a RUNNING task is cancelled before the new task is
     * created and run with the query as its only argument.
     */
    final void startSearch() {
        String query = ((EditText)this.findViewById(ViewIds.search_text)).getText().toString();
        if (query.length() != 0) {
            if (this.searchTask != null && this.searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.searchTask.cancel(true);
            }
            this.searchTask = new SearchTask(this, this);
            this.searchTask.execute(new String[]{query});
        }
    }

    /**
     * Redraws the list from the adapter's current data, and does nothing when the list or adapter
     * is missing.
     */
    static void refreshResults(SearchView searchView) {
        ListView listView = (ListView)searchView.findViewById(ViewIds.result_list);
        if (listView != null && listView.getAdapter() != null) {
            ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
        }
    }

    // Text of the selected result, or the typed query when nothing is selected
    static String getSelectedText(SearchView searchView) {
        Dictionary dictionary = Dictionary.get();
        String text = "";
        ListView listView = (ListView)searchView.findViewById(ViewIds.result_list);
        if (listView != null) {
            // -1 means nothing is selected. A position past the end of entryIndices returns "".
            int position = listView.getSelectedItemPosition();
            if (position == -1) {
                EditText editText = (EditText)searchView.findViewById(ViewIds.search_text);
                text = editText != null ? editText.getText().toString() : "";
            } else if (searchView.entryIndices != null && searchView.entryIndices.length > position) {
                // The direction is the dictionary's current reversed flag, the same one onCreate
                // uses for the adapter.
                text = dictionary.getEntry(searchView.entryIndices[position], dictionary.getReversed());
            }
        }
        return text;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = this.getIntent().getExtras();
        // Started without extras, the activity closes before any view is set up.
        if (extras == null) {
            this.finish();
            return;
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        this.setContentView(LayoutIds.search_view);
        // The layout's own title bar is hidden from Ice Cream Sandwich on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.findViewById(ViewIds.title_bar).setVisibility(View.GONE);
        }
        if (extras.containsKey("search")) {
            CharSequence charSequence = extras.getCharSequence("search");
            // A non-empty "search" value is searched in onResume. Otherwise the keyboard is shown,
            // except on Lux devices.
            if (charSequence.length() > 0) {
                ((EditText)this.findViewById(ViewIds.search_text)).setText(charSequence);
                this.searchRequested = true;
            } else if (!DictionaryUtils.isLuxDevice()) {
                this.showKeyboard();
            }
        } else if (!DictionaryUtils.isLuxDevice()) {
            this.showKeyboard();
        }

        Dictionary dictionary = Dictionary.get();
        boolean reversed = dictionary.getReversed();
        boolean rightAligned = dictionary.isRTL(reversed);
        Typeface typeface = DictionaryUtils.loadFont(this.getAssets(), dictionary, reversed);
        EditText editText = (EditText)this.findViewById(ViewIds.search_text);
        final ListView listView = (ListView)this.findViewById(ViewIds.result_list);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(DimenRes.search_text_size));
        editText.setTypeface(typeface);
        editText.addTextChangedListener(new SearchViewTextWatcher(this));
        editText.setOnKeyListener(new SearchViewInputKeyListener(this, listView, dictionary));
        DictionaryUtils.setButtonClickListener(this, ViewIds.close_button, new SearchCloseListener(this));
        // The explain button is visible only when some installed component handles the explain
        // action for this direction.
        boolean canExplain = DictionaryUtils.canHandleAction(this.getApplicationContext(), DictionaryUtils.getExplainAction(reversed));
        final ImageButton imageButton = (ImageButton)this.findViewById(ViewIds.explain_button);
        imageButton.setOnClickListener(new SearchLaunchListener(this, reversed));
        imageButton.setVisibility(canExplain ? View.VISIBLE : View.GONE);
        listView.setAdapter(new SearchResultAdapter(this, dictionary, reversed, rightAligned, typeface));
        listView.setOnItemClickListener(new SearchViewResultClickListener(this, dictionary));
        listView.setOnScrollListener(new HideKeyboardOnScrollListener(this, editText));
        listView.setOnKeyListener(new SearchViewListKeyListener(this, listView, dictionary));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(IconRes.search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int n = menuItem.getItemId();
        if (n == ViewIds.menu_close) {
            this.finish();
        } else if (n == ViewIds.menu_history) {
            this.startActivity(new Intent(this.getApplicationContext(), HistoryView.class));
            this.finish();
        } else if (n == ViewIds.menu_settings) {
            this.startActivity(new Intent(this.getApplicationContext(), Settings.class));
            this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    protected void onResume() {
        super.onResume();
        if (DictionaryUtils.isLuxDevice()) {
            // On Lux devices the input method gets the language flags each time the screen
            // resumes.
            new ImeHelper(this, this.findViewById(ViewIds.search_text)).sendImeFlags(ImeHelper.getLanguageFlags());
        }
        if (this.searchRequested) {
            this.startSearch();
            this.searchRequested = false;
        }
    }
}
