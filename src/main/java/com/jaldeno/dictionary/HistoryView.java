/*
 * Activity that shows the history list through HistoryAdapter, which receives per-direction
 * right-to-left flags and the dictionary's fonts. It closes at once when no dictionary is loaded.
 * Taps on rows go to HistoryItemClickListener, the clear button to ClearHistoryListener and the
 * close button to HistoryCloseListener, each built on this activity.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;

/**
 * Lists the search history newest first. Tapping an entry opens its card and closes this screen;
 * the clear button empties the history.
 */
public class HistoryView extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the device lock while the keep-screen-on flag is in force.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		setContentView(LayoutIds.historyView);

		// Entries are looked up in the dictionary, so without one there is nothing to show.
		Dictionary dictionary = Dictionary.get();
		if (dictionary == null) {
			finish();
			return;
		}

		// Index 0 is the forward direction and index 1 the reverse, as HistoryAdapter reads them.
		boolean[] rightAligned = new boolean[] { dictionary.isRTL(false), dictionary.isRTL(true) };
		ListView list = (ListView) findViewById(ViewIds.historyList);
		list.setAdapter(new HistoryAdapter(this, rightAligned, DictionaryUtils.loadFonts(getAssets(), dictionary)));
		list.setOnItemClickListener(new HistoryItemClickListener(this));

		DictionaryUtils.setButtonClickListener(this, ViewIds.clearHistoryButton, new ClearHistoryListener(this));
		DictionaryUtils.setButtonClickListener(this, ViewIds.close_button, new HistoryCloseListener(this));
	}
}
