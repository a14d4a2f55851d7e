/*
 * Drives the Settings screen from Main under Robolectric and checks that each choice is written to
 * the shared preferences and shows up in what Main lists or loads. The dictionary singleton, the
 * static Settings flags and the saved preferences all outlive a test, so every test puts back what
 * it changed in a finally block and later tests find the defaults. The helpers read every row of
 * Main's list, open the same preferences file Settings writes, imitate coming back to Main with a
 * pause and a resume, and answer the newest password dialog.
 */
package com.jaldeno.dictionary;

import static com.jaldeno.dictionary.AppTestSupport.idle;
import static com.jaldeno.dictionary.AppTestSupport.next;
import static com.jaldeno.dictionary.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Walks the adapter's count rather than the child views, so rows scrolled off screen are
	 * included too.
	 */
	private static List<String> entries(Main main) {
		ListView list = (ListView) main.findViewById(ViewIds.wordList);
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			words.add(AppTestSupport.row(list, i));
		return words;
	}

	/**
	 * Mode 0 is MODE_PRIVATE; the file name comes from Settings, so these reads see exactly what
	 * the screen stored.
	 */
	private static SharedPreferences prefs(Main main) {
		return main.getSharedPreferences(Settings.getPrefsName(main), 0);
	}

	/** Back in Main from another screen. */
	private static void back(Main main) {
		// The assertions that follow each back() expect Main's list to reflect the new settings
		// once it has been resumed.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		idle();
	}

	/**
	 * The newest dialog's custom view must be an EditText, or the cast fails; the text is set
	 * before the chosen button is pressed.
	 */
	private static void enterPassword(String text, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void hideSlangAsksPasswordAndMainFollows() {
		Main main = startMain();
		main.findViewById(ViewIds.settingsButton).performClick();
		Settings settings = next(main, Settings.class);
		CheckBox box = (CheckBox) settings.findViewById(ViewIds.hide_slang_checkbox);
		// Fresh preferences start with slang hidden.
		assertTrue(box.isChecked());
		try {
			box.setChecked(false);
			// The negative button dismisses the prompt even though the text matches, and the tick
			// comes back.
			enterPassword("showslan", DialogInterface.BUTTON_NEGATIVE);
			assertTrue(box.isChecked());
			box.setChecked(false);
			// A text one letter longer is refused: a "Wrong password" dialog appears, the box is
			// ticked again and noslang stays stored as true.
			enterPassword("showslang", DialogInterface.BUTTON_POSITIVE);
			assertEquals("Wrong password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			assertTrue(box.isChecked());
			assertTrue(prefs(main).getBoolean("noslang", false));

			box.setChecked(false);
			// Only the accepted text together with OK leaves the box unticked, and Main then lists
			// the slang word.
			enterPassword("showslan", DialogInterface.BUTTON_POSITIVE);
			assertFalse(box.isChecked());
			back(main);
			assertTrue(entries(main).contains("bloke"));
		} finally {
			// Ticking the box again asks for no password; the check after the finally block shows
			// slang hidden again.
			box.setChecked(true);
			back(main);
		}
		assertFalse(entries(main).contains("bloke"));
	}

	@Test
	public void internetTtsAndDictionaryChoicesAreStoredAndRead() {
		Main main = startMain();
		// Reaches Settings through the options menu rather than the settings button.
		main.onOptionsItemSelected(new RoboMenuItem(ViewIds.dictionary_settings));
		Settings settings = next(main, Settings.class);
		CheckBox internet = (CheckBox) settings.findViewById(ViewIds.internet_checkbox);
		CheckBox always = (CheckBox) settings.findViewById(ViewIds.always_internet_checkbox);
		internet.setChecked(false);
		assertEquals(View.GONE, always.getVisibility());
		assertFalse(Settings.useInternet);
		// Each default is the opposite of the expected value, so the assertion fails if nothing
		// was written.
		assertEquals(0, prefs(main).getInt("intenet", 1));
		internet.setChecked(true);
		always.setChecked(true);
		assertEquals(View.VISIBLE, always.getVisibility());
		assertTrue(Settings.useInternet && Settings.alwaysUseInternet);
		assertEquals(1, prefs(main).getInt("always_intenet", 0));
		always.setChecked(false);
		((CheckBox) settings.findViewById(ViewIds.prefer_internal_tts_checkbox)).setChecked(true);
		assertTrue(prefs(main).getBoolean("prefer_internal_tts", false));

		Spinner spinner = (Spinner) settings.findViewById(ViewIds.dictionary_spinner);
		assertEquals(2, spinner.getCount());
		// A user word added before the switches lets the last check count how many user words are
		// held after two reloads.
		Dictionary.get().AddUserWord(new String[] { "booker", "\u0431\u0443\u043a\u0435\u0440" }, 0);
		try {
			// Index 1 loads dict2.mp3, whose word list includes "apple"; index 0 loads dict.mp3
			// again.
			spinner.setSelection(1);
			idle();
			back(main);
			assertEquals("dict2.mp3", Dictionary.get().getFile());
			assertTrue(entries(main).contains("apple"));
		} finally {
			// Switching back in the finally block leaves dict.mp3 loaded for the tests that
			// follow.
			spinner.setSelection(0);
			idle();
			back(main);
		}
		assertEquals("dict.mp3", Dictionary.get().getFile());
		assertTrue(entries(main).contains("book"));
		// each switch loads the user words again, in place of those it had
		assertEquals(1, Dictionary.get().getUserWordCount());
	}

	/**
	 * Each listed index is clicked once and toggles that item; OK then applies the choice. The
	 * dialog is returned so its list can be inspected.
	 */
	private static AlertDialog chooseSubdicts(Main main, int... toggle) {
		main.findViewById(ViewIds.subdictsButton).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i : toggle)
			dialog.getListView().performItemClick(null, i, i);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return dialog;
	}

	@Test
	public void subdictsChoiceStoresMaskAndFiltersList() {
		Main main = startMain();
		try {
			// All seven items start ticked (mask 127, binary 1111111). Unticking 0, 1, 2, 4, 5 and
			// 6 leaves only bit 3, so 8 is stored and the list holds only that subdictionary's
			// five words.
			AlertDialog dialog = chooseSubdicts(main, 0, 1, 2, 4, 5, 6);
			assertEquals(7, dialog.getListView().getCount());
			assertEquals(8, prefs(main).getInt("dict_mask", 0));
			assertEquals(Arrays.asList("bankrupt", "contract", "court", "law", "lawyer"), entries(main));
			// Unticking index 3 as well does not store 0: the expected mask is 1, so "court" stays
			// listed and "lawyer" goes.
			chooseSubdicts(main, 3);
			assertEquals(1, prefs(main).getInt("dict_mask", 0));
			assertFalse(entries(main).contains("lawyer"));
			assertTrue(entries(main).contains("court"));
		} finally {
			// Restores all seven bits and rebuilds Main's list for later tests.
			Dictionary.get().setMask(127);
			main.resetDictionary();
		}
	}
}
