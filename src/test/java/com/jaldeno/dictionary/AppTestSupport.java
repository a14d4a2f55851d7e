/*
 * Shared helpers for the Robolectric tests. A rule starts and closes a StandInServer around each
 * test. startMain and next build Main or the activity it last started. Other helpers read list
 * rows and the card's HTML and links. Every activity built here is fully set up, and the main
 * looper is idled, so posted work has finished before the test reads views.
 */
package com.jaldeno.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServer;

/**
 * Starts the app's activities the way the app joins them. The app keeps its dictionary, user
 * words and history in statics that outlive a test, so startMain clears what tests change.
 */
final class AppTestSupport {
	private AppTestSupport() {
	}

	/**
	 * The server stand-in for each test; AsyncTasks' background work runs at once, their results
	 * still go through the main looper.
	 */
	static final class StandInServerRule extends ExternalResource {
		private StandInServer server;

		@Override
		protected void before() throws Exception {
			server = new StandInServer();
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		}

		@Override
		protected void after() {
			// Closed after every test, so one test's server never serves the next.
			server.close();
		}
	}

	static void idle() {
		// Runs everything queued on the paused main looper, including results that AsyncTasks
		// deliver there.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Main startMain() {
		return startMain(null);
	}

	static Main startMain(Intent intent) {
		// The dictionary is first made once Main has set the app context, as in the app.
		if (Main.getAppContext() != null) {
			if (Dictionary.get().getUserWordCount() > 0)
				Dictionary.get().deleteUserDict();
			SearchHistory.clear();
		}
		Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		idle();
		return main;
	}

	/** The activity that from started last, created through the host with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The null check comes first, so a missing start fails with this message instead of a
		// NullPointerException; the message shows the intent that actually started, or null.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The text list row position shows. */
	static String row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row; the cast expects every row to be
		// a plain TextView.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	/** The rows a list shows, space-separated. */
	static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.append(i == 0 ? "" : " ").append(row(list, i));
		return rows.toString();
	}

	/** The HTML the card's WebView shows. */
	static String cardHtml(Activity card) {
		LinearLayout layout = (LinearLayout) card.findViewById(ViewIds.cardLayout);
		// The WebView is taken as the layout's first child, and the shadow returns the data of its
		// last loadDataWithBaseURL call.
		return shadowOf((WebView) layout.getChildAt(0)).getLastLoadDataWithBaseURL().data;
	}

	/** The first href of the card's page whose link names the action (_say_, _play_, _add_...). */
	static String link(Activity card, String action) {
		// The action is put into the regex unescaped, and spaces around = are optional. For
		// example, action _say_ against href = "x?_say_&w=1" gives group 1 x?_say_&w=1. Null means
		// no link matched.
		Matcher m = Pattern.compile("href ?= ?\"([^\"]*" + action + "[^\"]*)\"").matcher(cardHtml(card));
		return m.find() ? m.group(1) : null;
	}
}
