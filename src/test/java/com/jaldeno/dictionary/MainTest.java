/*
 * Exercises Main end to end on the bundled dictionary: the start screen, typing that moves the
 * list, opening cards by tap or IME Go, card navigation and links, and toggling the direction.
 * type() sets the search text, idles the looper so the text watcher's work lands, then returns the
 * list's selected position.
 */
package com.jaldeno.dictionary;

import static com.jaldeno.dictionary.AppTestSupport.cardHtml;
import static com.jaldeno.dictionary.AppTestSupport.idle;
import static com.jaldeno.dictionary.AppTestSupport.next;
import static com.jaldeno.dictionary.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private static ListView list(Main main) {
		return (ListView) main.findViewById(ViewIds.wordList);
	}

	private static String entry(Main main, int position) {
		return AppTestSupport.row(list(main), position);
	}

	private static int type(Main main, String text) {
		EditText input = (EditText) main.findViewById(ViewIds.searchInput);
		input.setText(text);
		idle();
		return list(main).getSelectedItemPosition();
	}

	@Test
	public void startShowsTitleWordListSearchFieldAndDrawer() {
		Main main = startMain();
		assertEquals("Eng\u2192Rus", main.getTitle().toString());
		assertEquals("account", entry(main, 0));
		assertEquals("accountant", entry(main, 1));
		assertNotNull(main.findViewById(ViewIds.searchInput));
		assertTrue(((ListView) main.findViewById(ViewIds.drawerList)).getAdapter().getCount() >= 4);
		// Rows must be in case-insensitive order, which lets typing land on the right row; for
		// example, 'london' reaches 'London'.
		for (int i = 1; i < list(main).getAdapter().getCount(); i++)
			assertTrue(entry(main, i - 1) + " before " + entry(main, i),
					entry(main, i - 1).compareToIgnoreCase(entry(main, i)) <= 0);
	}

	@Test
	public void typingMovesListToNearestEntryAndCutsNewline() {
		Main main = startMain();
		// Each prefix selects the nearest entry, so 'bookc' gives bookcase and 'bookk' gives
		// bookkeeper.
		assertEquals("bookcase", entry(main, type(main, "bookc")));
		assertEquals("bookkeeper", entry(main, type(main, "bookk")));
		assertEquals("London", entry(main, type(main, "london")));
		assertEquals("may", entry(main, type(main, "may")));
		// pasted at once: the spelling bar opens in the same step
		assertEquals("court", entry(main, type(main, "cort")));
		// A newline cuts the text where it appears, so 'bank\nx' leaves just 'bank'.
		type(main, "bank\nx");
		assertEquals("bank", ((EditText) main.findViewById(ViewIds.searchInput)).getText().toString());
	}

	@Test
	public void tappingEntryOrGoOpensCardAndAddsHistory() {
		Main main = startMain();
		int book = type(main, "book");
		// Tapping the row opens its card and pushes a history entry whose word index is the tapped
		// row.
		list(main).performItemClick(null, book, book);
		String html = cardHtml(next(main, CardView.class));
		assertTrue(html, html.contains("book") && html.contains("b\u028ak"));
		assertTrue(html, html.contains("_view_") && html.contains("\u043a\u043d\u0438\u0433\u0430"));
		assertTrue(html, html.contains("bookmark") && html.contains("read a book"));
		assertEquals(book, ((HistoryEntry) SearchHistory.getHistory().peek()).getWordIndex());

		EditText input = (EditText) main.findViewById(ViewIds.searchInput);
		input.setText("bank");
		// IME Go opens the typed word's card directly, and case does not matter, as 'london'
		// reaches London's card.
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertTrue(cardHtml(next(main, CardView.class)).contains("\u0431\u0430\u043d\u043a"));
		input.setText("london");
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertTrue(cardHtml(next(main, CardView.class)).contains("\u041b\u043e\u043d\u0434\u043e\u043d"));
	}

	@Test
	public void cardNavigatesFollowsWordLinksAndReturnsToMain() {
		Main main = startMain();
		int book = type(main, "book");
		// Opened directly with reverse false, so navigation runs through the forward list.
		DictionaryUtils.openCardView(main, book, false);
		CardView card = next(main, CardView.class);
		// next: bookcase's own record ("книжный шкаф") shows and book's ("книга") is gone; previous: book's is back
		card.findViewById(ViewIds.nextButton).performClick();
		assertTrue(cardHtml(card).contains("\u043a\u043d\u0438\u0436\u043d\u044b\u0439") && !cardHtml(card).contains("\u043a\u043d\u0438\u0433\u0430"));
		card.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuPrevious));
		assertTrue(cardHtml(card).contains("\u043a\u043d\u0438\u0433\u0430"));

		// A _view_ link carries a word index and a reverse flag and opens a new CardView for that
		// index; bank's card contains bankrupt.
		card.handleLink("com.jaldeno.dictionary:?_view_&word=" + Dictionary.get().findEx("bank", false) + "&reverse=false");
		assertTrue(cardHtml(next(card, CardView.class)).contains("bankrupt"));

		card.findViewById(ViewIds.toggleButton).performClick();
		// The toggle button hands control back to Main.
		assertEquals(Main.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void directionToggleKeepsEachDirectionsPosition() {
		Main main = startMain();
		type(main, "oil");
		// Each direction keeps its own scroll position, so toggling twice brings the forward list
		// back to where it was.
		int forward = list(main).getFirstVisiblePosition();
		main.onOptionsItemSelected(new RoboMenuItem(ViewIds.dictionary_direction));
		assertEquals("Rus\u2192Eng", main.getTitle().toString());
		// In the reverse direction the rows hold only Cyrillic letters and spaces.
		assertTrue(entry(main, 0).matches("[\u0400-\u04ff ]+"));
		main.onOptionsItemSelected(new RoboMenuItem(ViewIds.dictionary_direction));
		assertEquals("Eng\u2192Rus", main.getTitle().toString());
		assertEquals(forward, list(main).getFirstVisiblePosition());
	}
}
