/*
 * Tests downloading, deleting and playing recorded voice files, and the fallback to Android's
 * TextToSpeech. TtsPlayer and LanguageListAdapter keep static state across tests, so start() sets
 * up the player over this test's directories and drops the cached language items, and @After stops
 * playback, frees the sounds and clears the items again. Downloads go to the rule's server unless
 * the dictionary.download.url system property points elsewhere. Sound can't be heard under
 * Robolectric, so playing() infers playback from a pending marker message.
 */
package com.jaldeno.dictionary;

import static com.jaldeno.dictionary.AppTestSupport.idle;
import static com.jaldeno.dictionary.AppTestSupport.link;
import static com.jaldeno.dictionary.AppTestSupport.next;
import static com.jaldeno.dictionary.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	@Rule
	public final AppTestSupport.StandInServerRule server = new AppTestSupport.StandInServerRule();

	@After
	public void cleanUp() {
		// the voice files go with Robolectric's per-test directories; the statics stay
		TtsPlayer.stop();
		TtsPlayer.releaseSounds();
		// A null list makes LanguageListAdapter build its items again the next time they are
		// needed.
		ReflectionHelpers.setStaticField(LanguageListAdapter.class, "items", null);
	}

	/** Main, with the player and the voice list looking at this test's directories as at the app's first start. */
	private static Main start() {
		Main main = startMain();
		// The new object is discarded, so only the constructor's effect on TtsPlayer's statics
		// matters; the static calls later in each test rely on it.
		new TtsPlayer(DictionaryUtils.getSoundDirectory(main, true), DictionaryUtils.getStorageSoundDirectory(main),
				eLang.LANG_ENGLISH, eLang.LANG_RUSSIAN);
		ReflectionHelpers.setStaticField(LanguageListAdapter.class, "items", null);
		return main;
	}

	/** Opens the drawer's TrueVoice row and returns the voice dialog's row of that language. */
	private static ListItemTV voiceRow(Main main, int row) {
		((ListView) main.findViewById(ViewIds.drawerList)).performItemClick(null, 0, 0);
		idle();
		// getChildAt works only for rows idle() has laid out; a row off screen would be null.
		return (ListItemTV) ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(row);
	}

	/** Taps the row and picks target 0 (SD card) or 1 (internal memory) of the dialog it offers. */
	private static void download(ListItemTV row, int target) {
		row.performClick();
		idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(target);
		idle();
	}

	private static void delete(ListItemTV row) {
		row.performClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static int icon(ListItemTV row) {
		// The resource id the row's button drawable was made from: itemType means no voice is
		// installed, headerType means one is.
		return shadowOf(((ImageButton) row.findViewById(ViewIds.directionButton)).getDrawable()).getCreatedFromResId();
	}

	private static boolean bookHasSound() {
		// Asks whether the English word "book" has a recording in the loaded voices.
		return TtsPlayer.hasSound(Dictionary.get().findEx("book", false), false, 0);
	}

	/**
	 * Samples reached the AudioTrack: their end-of-clip stop is pending. (Robolectric's AudioTrack takes
	 * no 16-bit writes, so its play() then fails, and TtsPlayer logs that and drops the track.)
	 */
	private static boolean playing() {
		// The handler is null until something has been played.
		Handler marker = ReflectionHelpers.getStaticField(TtsPlayer.class, "markerHandler");
		return marker != null && marker.hasMessages(0);
	}

	@Test
	public void missingVoiceDownloadsToSdCardAndInstalledOneIsDeleted() {
		Main main = start();
		ListItemTV english = voiceRow(main, 0);
		assertEquals(LanguageListAdapter.itemType, icon(english));
		english.performClick();
		idle();
		// The dialog offers two targets: SD card and internal memory.
		assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		idle();
		// The progress dialog is the newest dialog but is already dismissed once the download
		// ends.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		File voice = new File(DictionaryUtils.getSoundDirectory(main, true), "db_9_all.snd");
		// The same size as the served file shows the whole file arrived.
		assertEquals(new File("stubs/server/voices/db_9_all.snd").length(), voice.length());
		assertEquals(LanguageListAdapter.headerType, icon(english));
		assertTrue(bookHasSound());

		// Deleting removes the file, restores the item icon and takes the recording away.
		delete(english);
		assertFalse(voice.exists());
		assertEquals(LanguageListAdapter.itemType, icon(english));
		assertFalse(bookHasSound());
	}

	@Test
	public void internalMemoryVoiceIsDeletedThereAndFailedDownloadChangesNothing() throws Exception {
		Main main = start();
		ListItemTV english = voiceRow(main, 0);
		download(english, 1);
		// Target 1 puts the file in the app's internal files directory.
		File voice = new File(main.getFilesDir(), "db_9_all.snd");
		assertTrue(voice.exists() && bookHasSound());
		delete(english);
		assertFalse(voice.exists() || bookHasSound());

		// A loopback address where the download is expected to fail; the icon stays unchanged and
		// no file, not even a partial one, is left behind.
		System.setProperty("dictionary.download.url", "http://127.0.0.1:9/");
		ListItemTV russian = voiceRow(main, 1);
		download(russian, 0);
		assertEquals(LanguageListAdapter.itemType, icon(russian));
		assertEquals(0, new File(DictionaryUtils.getSoundDirectory(main, true)).list().length);

		// a reply without a content length can't be checked whole
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", exchange -> {
			// A response length of 0 makes HttpServer send the body chunked, without a
			// Content-Length header.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(Files.readAllBytes(Paths.get("stubs/server/voices/db_25_all.snd")));
			}
		});
		chunked.start();
		System.setProperty("dictionary.download.url", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/");
		download(russian, 0);
		chunked.stop(0);
		// The whole file arrives, yet the voice is not installed.
		assertEquals(LanguageListAdapter.itemType, icon(russian));
	}

	@Test
	public void playLinkPlaysRecordedSoundAndSayLinkSpeaksWithoutOne() throws Exception {
		Main main = start();
		File voice = new File(DictionaryUtils.getSoundDirectory(main, true), "db_9_all.snd");
		// Installs the voice by copying the file in and reloading, without downloading it.
		voice.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/server/voices/db_9_all.snd"), voice.toPath());
		TtsPlayer.reload();
		DictionaryUtils.openCardView(main, Dictionary.get().Find("book", false), false);
		CardView card = next(main, CardView.class);
		card.handleLink(link(card, "_play_"));
		assertTrue(playing());

		TtsPlayer.stop();
		voice.delete();
		TtsPlayer.reload();
		DictionaryUtils.openCardView(main, Dictionary.get().Find("book", false), false);
		card = next(main, CardView.class);
		// Without a recording, the card offers no "_play_" link.
		assertNull(link(card, "_play_"));
		card.handleLink(link(card, "_say_"));
		Intent speech = shadowOf(card).getNextStartedService();
		ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
		// The service is built by hand from the started intent; English is marked available and
		// init is completed with SUCCESS before the spoken text is checked.
		Robolectric.buildService(SVOXPlayer.class, speech).create().startCommand(0, 1);
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("book", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertFalse(playing());

		// with the Russian voice installed, a Rus\u2192Eng card plays its recording from that file
		TtsPlayer.stop();
		// db_25_all.snd is the file the Russian row downloads.
		Files.copy(Paths.get("stubs/server/voices/db_25_all.snd"), new File(voice.getParentFile(), "db_25_all.snd").toPath());
		TtsPlayer.reload();
		DictionaryUtils.openCardView(main, Dictionary.get().Find("\u043a\u043d\u0438\u0433\u0430", false, true), true);
		card = next(main, CardView.class);
		card.handleLink(link(card, "_play_"));
		assertTrue(playing());
	}

	@Test
	public void preferredInternalSpeechSpeaksThroughThePlayer() {
		Main main = start();
		// commit() writes synchronously, so the setting is stored before startSpeech reads it.
		main.getSharedPreferences(Settings.getPrefsName(main), 0).edit().putBoolean("prefer_internal_tts", true).commit();
		ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
		DictionaryUtils.startSpeech(main, Dictionary.get().findEx("book", false), "", false);
		Robolectric.buildService(SVOXPlayer.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// With internal speech preferred, TextToSpeech says nothing and the player plays the
		// recording instead.
		assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertTrue(playing());
	}
}
