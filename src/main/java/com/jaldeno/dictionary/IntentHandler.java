/*
 * Looks up the word from the launching intent's TEXT extra and records its list position,
 * switching dictionary direction to match a language-pair suffix on the intent action.
 * resolveIntent must run before hasPosition, getPosition or isFinishOnMiss are meaningful, and it
 * may finish the activity when no usable match exists.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Locale;

final class IntentHandler {
	
	final Main main;
	private int position;
	private boolean finishOnMiss;
	private Intent intent;
	
	public IntentHandler(Main m) {
		main = m;
		position = -1;
		finishOnMiss = false;
		intent = main.getIntent();
	}

	public final void resolveIntent() {
		int pos = -1;
		// do/while(false) lets each missing-input check break out with the position left at -1.
		do {
			if (intent == null)
				break;
			if (intent.getExtras() == null || !intent.hasExtra("TEXT"))
				break;
			String action = intent.getAction();
			String text = intent.getExtras().getString("TEXT");
			Dictionary dictionary = Dictionary.get();
			int codeFirst = dictionary.NgetLanguageCode(dictionary.getReversed());
			int codeSecond = dictionary.NgetLanguageCode(!dictionary.getReversed());
			String nameFirst = dictionary.GetShortLngName(codeFirst);
			String nameSecond = dictionary.GetShortLngName(codeSecond);
			// actionString joins the short names of the current first and second languages; an
			// action ending in the swapped pair flips direction, and one ending in the current
			// pair keeps it.
			String actionString = String.format(Locale.US, "%s%s", nameFirst, nameSecond);
			String reverseActionString = String.format(Locale.US, "%s%s", nameSecond, nameFirst);
			finishOnMiss = true;
			if (action.endsWith(reverseActionString)) {
				main.toggleDirection();
			} else if (action.endsWith(actionString))
				;
			else {
				// Without a full pair suffix, direction flips unless the action ends with the
				// current first language, and a miss no longer finishes silently.
				if (!action.endsWith(nameFirst))
					main.toggleDirection();
				finishOnMiss = false;
			}
			pos = dictionary.Find(text, false);
			String entry = dictionary.getEntry(pos, dictionary.getReversed());
			// On an inexact match with a pair suffix, the activity finishes. Otherwise a thesaurus
			// entry whose text after ": " equals the query is accepted, and anything else shows a
			// toast and finishes.
			if (!dictionary.isExactFindResult())
				if (finishOnMiss) {
					pos = -1;
					main.finish();
				} else if (entry.contains(": ") && text.equals(entry.substring(2 + entry.indexOf(": "))))
					;
				else {
					pos = -1;
					Context ctx = main.getApplicationContext();
					String message = main.getResources().getString(R.string.no_article);
					Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
					main.finish();
				}
		} while (false);
		position = pos;
	}
	
	public final boolean hasPosition() {
		return -1 != position;
	}
	
	public final boolean isFinishOnMiss() {
		return finishOnMiss;
	}

	public final int getPosition() {
		return position;
	}

}
