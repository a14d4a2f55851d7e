/*
 * Drives Main's drawer, the About screen, the update popup, the rate dialog and the licence
 * dialogs. Each test asserts on the dialogs, toasts, started intents and SharedPreferences its
 * path leaves behind. The helpers read the latest AlertDialog, press its buttons and idle the
 * looper. restartMain clears the dictionary's bInited flag, so Main's resume path loads again as
 * on a new process start.
 */
package com.jaldeno.dictionary;

import static com.jaldeno.dictionary.AppTestSupport.idle;
import static com.jaldeno.dictionary.AppTestSupport.next;
import static com.jaldeno.dictionary.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DrawerAboutStoreTest {
	private static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling after the click lets work posted by the dialog's listener, such as a follow-up
		// dialog, run before the next assertion.
		idle();
	}

	private static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** The drawer's slide, frame by frame: Robolectric draws nothing, so nothing else scrolls it. */
	private static void slide(DrawerLayout drawer) {
		// 50 frames of 20 ms advance the clock one simulated second, enough for the drawer's open
		// or close to finish.
		for (int frame = 0; frame < 50; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
	}

	@Test
	public void drawerRowsOpenTheirScreens() {
		Main main = startMain();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(ViewIds.drawerLayout);
		ListView rows = (ListView) main.findViewById(ViewIds.drawerList);
		// The home item, as the action bar sends it, opens the drawer.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		slide(drawer);
		assertTrue(drawer.isDrawerOpen(rows));
		String[] titles = { "TrueVoice", "User dictionary", "Select dictionaries", "Settings", "About" };
		assertEquals(titles.length, rows.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], AppTestSupport.row(rows, i));

		// Rows 0 and 2 open dialogs and rows 1, 3 and 4 start activities; the drawer closes once a
		// row is tapped.
		rows.performItemClick(null, 0, 0);
		slide(drawer);
		assertFalse(drawer.isDrawerOpen(rows));
		assertEquals("TrueVoice", dialogTitle());
		rows.performItemClick(null, 1, 1);
		assertEquals(UserWordView.class.getName(), started(main));
		rows.performItemClick(null, 2, 2);
		assertEquals("Select dictionaries", dialogTitle());
		rows.performItemClick(null, 3, 3);
		assertEquals(Settings.class.getName(), started(main));
		rows.performItemClick(null, 4, 4);
		assertEquals(About.class.getName(), started(main));
	}

	@Test
	public void aboutShowsVersionLinkedAddressAndStartsLogoLinks() {
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@dictionary.example", null));
		// A handler is registered for the mailto intent before About starts, so the intent
		// resolves when the address is shown as a link.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(mail, new ResolveInfo());
		Main main = startMain();
		main.onDrawerItemSelected(4);
		About about = next(main, About.class);
		assertEquals("Jaldeno Dictionary v1.0", ((TextView) about.findViewById(ViewIds.versionText)).getText().toString());
		URLSpan[] links = ((TextView) about.findViewById(ViewIds.mailtoText)).getUrls();
		assertEquals("mailto:support@dictionary.example", links[0].getURL());

		about.findViewById(ViewIds.logoIcon).performClick();
		Intent logo = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, logo.getAction());
		about.findViewById(ViewIds.brandIcon).performClick();
		// The brand icon starts an activity of another package by its class name.
		assertEquals("com.jaldeno.catalog.MainActivity", started(about));
	}

	/** As at a new process start: the dictionary is loaded again when Main resumes. */
	private static Main restartMain() {
		ReflectionHelpers.setField(Dictionary.get(), "bInited", false);
		return startMain();
	}

	@Test
	public void updatePopupIsScheduledShownAndRescheduled() {
		SharedPreferences prefs = startMain().getSharedPreferences(Settings.getPrefsName(Main.getAppContext()), 0);
		// With no stored date, a start only schedules the popup: nothing is started, and the date
		// becomes at least now plus SHOW_INTERVAL.
		prefs.edit().remove("NEXT_SHOW_DATE").commit();
		long before = System.currentTimeMillis();
		Main main = restartMain();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(prefs.getLong("NEXT_SHOW_DATE", -1) >= before + Popup.SHOW_INTERVAL);

		// A date in the past makes the next start open Popup. Close finishes it without moving the
		// date, while the next button pushes the date forward again.
		prefs.edit().putLong("NEXT_SHOW_DATE", before - 1).commit();
		main = restartMain();
		Popup popup = next(main, Popup.class);
		popup.findViewById(ViewIds.popupCloseButton).performClick();
		assertTrue(popup.isFinishing());
		assertEquals(before - 1, prefs.getLong("NEXT_SHOW_DATE", -1));

		popup = Robolectric.buildActivity(Popup.class).setup().get();
		popup.findViewById(ViewIds.popupNextButton).performClick();
		assertTrue(popup.isFinishing());
		assertTrue(prefs.getLong("NEXT_SHOW_DATE", -1) >= before + Popup.SHOW_INTERVAL);
	}

	@Test
	public void rateDialogFromThirdLaunchAndRateNowStopsAsking() {
		Main main = startMain();
		SharedPreferences prefs = main.getSharedPreferences("apprater", 0);
		for (int launch = 1; launch <= 3; launch++) {
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			// rateDialogShown is a static guard, so it is cleared before each call to make each
			// loop step act as a fresh launch; the dialog appears only on the third.
			ReflectionHelpers.setStaticField(AppRater.class, "rateDialogShown", false);
			AppRater.showRateDialog(main);
		}
		assertEquals("If you enjoy this dictionary, please rate it.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// When the dialog shows, launch_count is back to 0 and the first-launch date has been
		// stored.
		assertEquals(0, prefs.getLong("launch_count", -1));
		assertTrue(prefs.getLong("date_firstlaunch", 0) > 0);
		// Rate now opens the store page and sets dontshowagain, so the dialog is not offered
		// again.
		click(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.jaldeno.dictionary", store.getDataString());
		assertTrue(prefs.getBoolean("dontshowagain", false));
	}

	@Test
	public void licenceRefusalEndsInUnlicensedDialogWithBuyAndQuit() {
		Main main = startMain();
		// Run directly, the licence check ends in refusal. The toast's digits are the error code;
		// they are read back so the expected text can be built from the same resource.
		new LicenseCheckRunnable(main).run();
		idle();
		String toast = ShadowToast.getTextOfLatestToast();
		assertEquals(main.getString(R.string.license_error, Integer.parseInt(toast.replaceAll("\\D", ""))), toast);
		assertEquals(main.getString(R.string.unlicensed_dialog_title), dialogTitle());
		assertFalse(main.getSharedPreferences(Settings.getPrefsName(main), 0).getBoolean("val", false));
		click(DialogInterface.BUTTON_POSITIVE);
		// Buy opens the store page and also finishes Main.
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("id=com.jaldeno.dictionary"));
		assertTrue(main.isFinishing());

		main = startMain();
		// Calling b(561) directly leads to a dialog whose negative button finishes Main.
		new LicenseCallback(main).b(561);
		idle();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void wrongKeyShowsRetryAndExit() {
		Main main = startMain();
		main.showKeyDialog();
		assertEquals("Enter the licence key", dialogTitle());
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("1234-5678");
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Wrong licence key", dialogTitle());
		assertFalse(main.getSharedPreferences(Settings.getPrefsName(main), 0).getBoolean("val", false));
		// Negative on the wrong-key dialog returns to key entry, and negative there quits.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Enter the licence key", dialogTitle());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}
}
