/*
 * Covers SearchView's substring search with user words, SearchTask's hit limits, the lookup
 * intents Main answers, and WordList opened from another app. After each test the user dictionary
 * is deleted and the direction reset to forward, because both live in statics that outlive the
 * test.
 */
package com.jaldeno.dictionary;

import static com.jaldeno.dictionary.AppTestSupport.cardHtml;
import static com.jaldeno.dictionary.AppTestSupport.idle;
import static com.jaldeno.dictionary.AppTestSupport.next;
import static com.jaldeno.dictionary.AppTestSupport.rows;
import static com.jaldeno.dictionary.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAndLookupTest {
	private static final String BANK_RU = "\u0431\u0430\u043d\u043a";

	@After
	public void reset() {
		Dictionary.get().deleteUserDict();
		Dictionary.get().setReversed(false);
	}

	/** SearchView as Main's action button opens it with the search text. */
	private static SearchView search(Main main, String text) {
		// SearchTask's background work runs inline, and next() idles the looper, so the results
		// are in the list when it returns.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		((EditText) main.findViewById(ViewIds.searchInput)).setText(text);
		main.findViewById(ViewIds.actionButton).performClick();
		return next(main, SearchView.class);
	}

	private static Main lookup(String action, String text) {
		return startMain(new Intent(action).putExtra("TEXT", text));
	}

	@Test
	public void searchListsEntriesAndUserWordsContainingTextAndOpensTheirCards() {
		Main main = startMain();
		// The user word is added before searching, so the search must merge it: 'ank' lists bank,
		// banker and bankrupt in sorted order.
		Dictionary.get().AddUserWord(new String[] { "banker", "\u0431\u0430\u043d\u043a\u0438\u0440" }, 0);
		SearchView search = search(main, "ank");
		ListView list = (ListView) search.findViewById(ViewIds.result_list);
		EditText text = (EditText) search.findViewById(ViewIds.search_text);
		assertTrue(text.isShown());
		assertEquals("ank", text.getText().toString());
		assertEquals("bank banker bankrupt", rows(list));
		// Row 1 is the user word, and its card shows the user's own translation.
		list.performItemClick(null, 1, 1);
		assertTrue(cardHtml(next(search, CardView.class)).contains("\u0431\u0430\u043d\u043a\u0438\u0440"));

		// A one-letter query empties the list. 'zzq' searches and, finding nothing, shows the
		// no-results toast.
		text.setText("a");
		assertEquals(0, list.getAdapter().getCount());
		text.setText("zzq");
		idle();
		assertEquals(search.getString(R.string.search_returned_no_results), ShadowToast.getTextOfLatestToast());

		search.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_history));
		assertEquals(HistoryView.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		// The history menu starts HistoryView and finishes the search; resetIsFinishing clears
		// that, so the close button can be checked on its own.
		assertTrue(search.isFinishing());
		shadowOf(search).resetIsFinishing();
		search.findViewById(ViewIds.close_button).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void hundredHitsAreListedWithNoticeButNotForTwoLetters() {
		SearchView search = search(startMain(), "");
		ListView list = (ListView) search.findViewById(ViewIds.result_list);
		// The task is driven by hand: doInBackground with the query, then onPostExecute with 100
		// hits. All 100 are listed, and a 'more than 100' toast is shown.
		SearchTask task = new SearchTask(search, search);
		task.doInBackground(new String[] { "ban" });
		task.onPostExecute(new int[100]);
		assertEquals(100, list.getAdapter().getCount());
		assertEquals(search.getString(R.string.more_than_d_entries_found, 100), ShadowToast.getTextOfLatestToast());
		task = new SearchTask(search, search);
		// With a two-letter query the same 100 hits are not listed.
		task.doInBackground(new String[] { "ba" });
		task.onPostExecute(new int[100]);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void lookupForThePairReturnsCardCodeAndFinishesOnMiss() {
		// A pair action answers with RESULT_OK and the card's HTML in CARD_CODE, then finishes; a
		// miss finishes with RESULT_CANCELED.
		Main main = lookup("com.example.enru", "bank");
		assertTrue(main.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		assertTrue(shadowOf(main).getResultIntent().getStringExtra("CARD_CODE").contains(BANK_RU));

		main = lookup("com.example.enru", "bankx");
		assertTrue(main.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());

		// The ruen action switches the dictionary to reversed before looking up the Cyrillic word.
		main = lookup("com.example.ruen", BANK_RU);
		assertTrue(Dictionary.get().getReversed());
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		assertTrue(shadowOf(main).getResultIntent().getStringExtra("CARD_CODE").contains("<div class=\"sec\">" + BANK_RU + "</div>"));
	}

	@Test
	public void lookupWithOtherActionOpensCardHereOrTellsNoArticle() {
		// Other actions open the card inside the app and keep Main running; a miss shows the
		// no-article toast and finishes.
		Main main = lookup("com.jaldeno.exchange.EXPLAIN.en", "bank");
		assertFalse(main.isFinishing());
		assertTrue(cardHtml(next(main, CardView.class)).contains(BANK_RU));

		main = lookup("com.jaldeno.exchange.EXPLAIN.en", "qqqq");
		assertTrue(main.isFinishing());
		assertEquals(main.getString(R.string.no_article), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wordListShowsEveryEntryAndOpensItsCard() {
		ListView mainList = (ListView) startMain().findViewById(ViewIds.wordList);
		// another app opens it by name: the host resolves the explicit intent to an exported activity
		Intent intent = new Intent().setClassName("com.jaldeno.dictionary", WordList.class.getName());
		assertTrue(mainList.getContext().getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
		WordList words = Robolectric.buildActivity(WordList.class, intent).setup().get();
		ListView list = words.getListView();
		// WordList shows the same rows as Main's list, so an index from Find doubles as a row
		// position.
		assertEquals(rows(mainList), rows(list));
		int bank = Dictionary.get().Find("bank", true);
		list.performItemClick(null, bank, bank);
		assertTrue(cardHtml(next(words, CardView.class)).contains(BANK_RU));
	}
}
