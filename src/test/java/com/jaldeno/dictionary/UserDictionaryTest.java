/*
 * Exercises the user dictionary from end to end: adding, editing and deleting words through
 * UserWordView and AddUserWord, the udict file in the app's files directory, how user words appear
 * in Main's list, and the search history. Child screens are taken with next(), and their results
 * are handed back by hand with receiveResult. The dictionary singleton and SearchHistory outlive
 * each test, so the @After method empties both.
 */
package com.jaldeno.dictionary;

import static com.jaldeno.dictionary.AppTestSupport.cardHtml;
import static com.jaldeno.dictionary.AppTestSupport.idle;
import static com.jaldeno.dictionary.AppTestSupport.next;
import static com.jaldeno.dictionary.AppTestSupport.rows;
import static com.jaldeno.dictionary.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserDictionaryTest {
	@After
	public void clearUserWords() {
		Dictionary.get().deleteUserDict();
		SearchHistory.clear();
	}

	/**
	 * The message of the newest AlertDialog, used to read refusals and delete prompts.
	 */
	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Fills the AddUserWord just started, saves, and hands its result back to the user word list.
	 * Returns the source word it was opened with.
	 */
	private static String save(UserWordView words, String source, String target) {
		// The request is only peeked, so the result can later be delivered against the same intent
		// that started AddUserWord.
		Intent request = shadowOf(words).peekNextStartedActivityForResult().intent;
		AddUserWord add = next(words, AddUserWord.class);
		EditText sourceEdit = (EditText) add.findViewById(ViewIds.sourceWordEdit);
		String opened = sourceEdit.getText().toString();
		sourceEdit.setText(source);
		((EditText) add.findViewById(ViewIds.targetWordEdit)).setText(target);
		// 9: noun in CardView's part-of-speech table
		((Spinner) add.findViewById(ViewIds.partOfSpeechSpinner)).setSelection(9);
		add.findViewById(ViewIds.okButton).performClick();
		// A refused word leaves AddUserWord open behind an error dialog, and then no result is
		// delivered.
		if (add.isFinishing())
			shadowOf(words).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		return opened;
	}

	private static String add(UserWordView words, String source, String target) {
		words.findViewById(ViewIds.addWordButton).performClick();
		return save(words, source, target);
	}

	/**
	 * A fake menu item whose menu info points at a list position, as a long press would. The tests
	 * use id 2 for edit and id 1 for delete.
	 */
	private static RoboMenuItem contextItem(int id, final int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		};
	}

	@Test
	public void addedWordIsSavedListedInMainInRedAndOpensItsCard() {
		Main main = startMain();
		main.findViewById(ViewIds.userWordButton).performClick();
		UserWordView words = next(main, UserWordView.class);
		// An empty source word is refused with the no_word message.
		add(words, "", "x");
		assertEquals(main.getString(R.string.no_word), dialogMessage());
		add(words, "booker", "\u0431\u0443\u043a\u0435\u0440");
		add(words, "zebra", "\u0437\u0435\u0431\u0440\u0430");
		// The saves have already written the udict file.
		assertTrue(new File(main.getFilesDir(), "udict").length() > 0);
		// A second "booker" is refused with word_exist.
		add(words, "booker", "x");
		assertEquals(main.getString(R.string.word_exist), dialogMessage());

		ListView list = (ListView) words.findViewById(ViewIds.userWordList);
		assertEquals("booker zebra", rows(list));
		((EditText) words.findViewById(ViewIds.userWordInput)).setText("z");
		assertEquals(1, list.getSelectedItemPosition());
		list.performItemClick(null, 0, 0);
		String html = cardHtml(next(words, CardView.class));
		// "[n]" comes from part of speech 9, chosen in save().
		assertTrue(html, html.contains("\u0431\u0443\u043a\u0435\u0440") && html.contains("[n]"));

		words.findViewById(ViewIds.backButton).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(words).getResultCode());
		// The result is forwarded to Main by hand, as the framework would on return.
		shadowOf(main).receiveResult(new Intent(main, UserWordView.class), Activity.RESULT_OK, shadowOf(words).getResultIntent());
		ListView mainList = (ListView) main.findViewById(ViewIds.wordList);
		// Find gives booker's position in Main's list; its neighbours show it merged
		// alphabetically among the dictionary's own words.
		int booker = Dictionary.get().Find("booker", true);
		assertEquals("bookcase booker booking", AppTestSupport.row(mainList, booker - 1) + " " + AppTestSupport.row(mainList, booker) + " " + AppTestSupport.row(mainList, booker + 1));
		TextView row = (TextView) mainList.getAdapter().getView(booker, null, mainList);
		// User words are drawn in red.
		assertEquals(Color.RED, row.getCurrentTextColor());
	}

	@Test
	public void contextMenuEditsAndDeletesWordsAndDeleteAllEmptiesListAndFile() {
		Main main = startMain();
		main.onOptionsItemSelected(new RoboMenuItem(ViewIds.dictionary_user_dictionary));
		UserWordView words = next(main, UserWordView.class);
		ListView list = (ListView) words.findViewById(ViewIds.userWordList);
		add(words, "booker", "\u0431\u0443\u043a\u0435\u0440");
		add(words, "cater", "\u043a\u044d\u0442\u0435\u0440");

		// an edit to another word's text keeps the word; one that keeps its own text saves
		words.onContextItemSelected(contextItem(2, 1));
		save(words, "booker", "x");
		assertEquals(main.getString(R.string.word_exist), dialogMessage());
		assertEquals("booker cater", rows(list));
		words.onContextItemSelected(contextItem(2, 1));
		// Saving with its own source text keeps the word and replaces its translation with "x".
		save(words, "cater", "x");
		assertEquals("x", Dictionary.get().getUserWord(1).getText(true));
		words.onContextItemSelected(contextItem(2, 1));
		// The editor opens with the old source text; the rename keeps the count at 2.
		assertEquals("cater", save(words, "caterer", "\u043a\u044d\u0442\u0435\u0440"));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("caterer", AppTestSupport.row(list, 1));

		// Id 1 asks before deleting; after confirming, caterer moves to position 0.
		words.onContextItemSelected(contextItem(1, 0));
		assertTrue(dialogMessage().contains(main.getString(R.string.ask_item_delete)));
		confirm();
		assertEquals("caterer", AppTestSupport.row(list, 0));
		assertEquals(1, list.getAdapter().getCount());
		words.onContextItemSelected(contextItem(1, 0));
		confirm();
		// The next start loads the file: a word deleted last must not come back.
		Dictionary.get().LoadUserDict();
		assertEquals(0, list.getAdapter().getCount());

		// Delete all asks first; reloading from the file afterwards gives an empty list.
		add(words, "booker", "\u0431\u0443\u043a\u0435\u0440");
		words.findViewById(ViewIds.deleteAllButton).performClick();
		assertTrue(dialogMessage().contains(main.getString(R.string.do_you_want_to_delete_all_user_words)));
		confirm();
		Dictionary.get().LoadUserDict();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void rowSelectedBelowTheFirstScreenIsHighlightedWhenFocusLeavesTheList() {
		Main main = startMain();
		// Thirty user words, zebra10 to zebra39, make the list run past the first screen; position
		// 25 is zebra35 (10 + 25).
		for (int i = 10; i < 40; i++)
			Dictionary.get().AddUserWord(new String[] { "zebra" + i, "\u0437\u0435\u0431\u0440\u0430" }, 0);
		main.findViewById(ViewIds.userWordButton).performClick();
		UserWordView words = next(main, UserWordView.class);
		ListView list = (ListView) words.findViewById(ViewIds.userWordList);
		list.setSelection(25);
		idle();
		// Set to match the list selection; the focus handler is expected to highlight the row at
		// this position even though it lies past the first screen.
		words.selectedPosition = 25;
		// The listener is called directly to imitate focus leaving the list.
		list.getOnFocusChangeListener().onFocusChange(list, false);
		assertEquals("zebra35", ((TextView) words.highlightedView).getText().toString());
	}

	/**
	 * Opens a card the way a tap on Main's list would, at the word's dictionary position.
	 */
	private static void openCard(Main main, String word) {
		ListView list = (ListView) main.findViewById(ViewIds.wordList);
		int position = Dictionary.get().Find(word, true);
		list.performItemClick(null, position, position);
		next(main, CardView.class);
	}

	/**
	 * Opens a new HistoryView on every call, so the rows show the history as it stands.
	 */
	private static String historyRows(Main main) {
		main.onOptionsItemSelected(new RoboMenuItem(ViewIds.dictionary_history));
		return rows((ListView) next(main, HistoryView.class).findViewById(ViewIds.historyList));
	}

	@Test
	public void historyListsCardsNewestFirstOpensThemAndForgetsDeletedUserWords() {
		Main main = startMain();
		Dictionary.get().AddUserWord(new String[] { "booker", "\u0431\u0443\u043a\u0435\u0440" }, 0);
		openCard(main, "book");
		openCard(main, "booker");
		openCard(main, "contract");
		main.findViewById(ViewIds.mainButton).performClick();
		openCard(main, "\u0431\u0430\u043d\u043a");
		main.findViewById(ViewIds.mainButton).performClick();
		main.findViewById(ViewIds.historyButton).performClick();
		HistoryView history = next(main, HistoryView.class);
		ListView list = (ListView) history.findViewById(ViewIds.historyList);
		// Newest first: the Russian word opened last heads the list.
		assertEquals("\u0431\u0430\u043d\u043a contract booker book", rows(list));
		// Tapping row 1 (contract) closes the history and opens that card, which also moves
		// contract to the front.
		list.performItemClick(null, 1, 1);
		assertTrue(history.isFinishing());
		assertTrue(cardHtml(next(history, CardView.class)).contains("\u0434\u043e\u0433\u043e\u0432\u043e\u0440"));

		// a user word added or deleted before booker leaves its entry on booker
		Dictionary.get().AddUserWord(new String[] { "aardvark", "\u0442\u0440\u0443\u0431\u043a\u043e\u0437\u0443\u0431" }, 0);
		assertEquals("contract \u0431\u0430\u043d\u043a booker book", historyRows(main));
		Dictionary.get().deleteUserWord(0);
		assertEquals("contract \u0431\u0430\u043d\u043a booker book", historyRows(main));
		// This time index 0 is booker itself, so deleting it removes its history entry.
		Dictionary.get().deleteUserWord(0);
		assertEquals("contract \u0431\u0430\u043d\u043a book", historyRows(main));
		main.onOptionsItemSelected(new RoboMenuItem(ViewIds.dictionary_history));
		history = next(main, HistoryView.class);
		// Clearing empties the history and closes the screen.
		history.findViewById(ViewIds.clearHistoryButton).performClick();
		assertTrue(history.isFinishing() && SearchHistory.getHistory().isEmpty());
	}
}
