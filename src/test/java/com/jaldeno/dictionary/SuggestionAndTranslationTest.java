/*
 * Types into Main's search field and checks the CandidateView row below it: which suggestions it
 * offers, which one is preselected and highlighted, and what a tap opens. Suggestions come from
 * the local dictionary plus the translation service's answers from the rule's server, and the
 * static flags Settings.useInternet and alwaysUseInternet decide whether that service is asked.
 * Because those flags are shared by every test, the @After method resets them. The view's private
 * fields are read by reflection.
 */
package com.jaldeno.dictionary;

import static com.jaldeno.dictionary.AppTestSupport.cardHtml;
import static com.jaldeno.dictionary.AppTestSupport.idle;
import static com.jaldeno.dictionary.AppTestSupport.link;
import static com.jaldeno.dictionary.AppTestSupport.next;
import static com.jaldeno.dictionary.AppTestSupport.startMain;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SuggestionAndTranslationTest {
	@Rule
	public final AppTestSupport.StandInServerRule server = new AppTestSupport.StandInServerRule();

	@After
	public void resetSettings() {
		// as Main's first start sets them from fresh preferences
		Settings.useInternet = true;
		Settings.alwaysUseInternet = false;
	}

	private static String text(Main main) {
		return ((EditText) main.findViewById(ViewIds.searchInput)).getText().toString();
	}

	/**
	 * Setting the text starts the lookup; idle() lets it and any reply finish before the view is
	 * read.
	 */
	private static CandidateView type(Main main, String text) {
		((EditText) main.findViewById(ViewIds.searchInput)).setText(text);
		idle();
		return (CandidateView) main.findViewById(R.id.candidateView);
	}

	/**
	 * Fields are looked up by name at run time, so renaming one in CandidateView breaks these
	 * tests only when they run.
	 */
	private static Object field(CandidateView view, String name) {
		return ReflectionHelpers.getField(view, name);
	}

	/** A finger on x, the frame the device draws meanwhile (it marks the pressed candidate), and up. */
	private static void tap(CandidateView view, int x) {
		// The down and up events share the down time t, and the up event comes 50 ms later, at
		// half the view's height.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2, 0));
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2, 0));
		idle();
	}

	@Test
	public void misspeltWordShowsCandidatesAndTappingOneOpensItsCard() {
		Main main = startMain();
		CandidateView view = type(main, "bokk");
		// "bokk" gets only local near matches; x = 5 lands on the first one, "book", which fills
		// the field and opens its card.
		assertEquals(asList("book", "bank"), field(view, "candidates"));
		tap(view, 5);
		assertEquals("book", text(main));
		assertTrue(cardHtml(next(main, CardView.class)).contains("\u043a\u043d\u0438\u0433\u0430"));
	}

	@Test
	public void onlineAnswerAddsTypedWordWhoseCardAddsAndSaysIt() {
		Main main = startMain();
		CandidateView view = type(main, "houses");
		// The online answer appends the typed form after the local match and preselects it: index
		// 1, highlighted.
		assertEquals(asList("house", "houses"), field(view, "candidates"));
		assertEquals(1, field(view, "selectedIndex"));
		assertEquals(true, field(view, "highlighted"));
		// contentWidth - 5 lands on the last candidate, the online one, which opens the card in
		// internet mode.
		tap(view, view.contentWidth - 5);
		CardViewInternetMode card = next(main, CardViewInternetMode.class);
		String html = cardHtml(card);
		// The HTML is passed as the failure message so that a failing run shows the card.
		assertTrue(html, html.contains("<b>houses</b>") && html.contains("\u0434\u043e\u043c\u0430; \u0437\u0434\u0430\u043d\u0438\u044f"));

		// The "_add_" link opens AddUserWord filled with the typed word and the online
		// translation.
		card.handleLink(link(card, "_add_"));
		AddUserWord add = next(card, AddUserWord.class);
		assertEquals("houses", ((EditText) add.findViewById(ViewIds.sourceWordEdit)).getText().toString());
		assertEquals("\u0434\u043e\u043c\u0430; \u0437\u0434\u0430\u043d\u0438\u044f",
				((EditText) add.findViewById(ViewIds.targetWordEdit)).getText().toString());
		card.handleLink(link(card, "_say_"));
		// "_say_" starts a service whose TEXT_TO_SPEECH extra carries the word.
		assertEquals("houses", shadowOf(card).getNextStartedService().getStringExtra("TEXT_TO_SPEECH"));
	}

	@Test
	public void answerKindAndInternetSettingsDecideWhatIsAskedAndShown() {
		Main main = startMain();
		// a sentence answer is added but not highlighted; an unknown text adds nothing
		CandidateView view = type(main, "doggy");
		assertEquals(asList("dog", "doggy"), field(view, "candidates"));
		assertEquals(false, field(view, "highlighted"));
		assertEquals(asList("house", "home"), field(type(main, "hous"), "candidates"));
		// answers whose list is empty
		assertEquals(asList("house", "housy"), field(type(main, "housy"), "candidates"));
		assertEquals(asList("house", "housey"), field(type(main, "housey"), "candidates"));

		// With alwaysUseInternet set, a word the dictionary already has gets only itself, selected
		// at index 0.
		Settings.alwaysUseInternet = true;
		view = type(main, "book");
		assertEquals(asList("book"), field(view, "candidates"));
		assertEquals(0, field(view, "selectedIndex"));

		// With internet off, no online answer is added, only the local "house".
		Settings.useInternet = false;
		assertEquals(asList("house"), field(type(main, "houses"), "candidates"));
	}
}
