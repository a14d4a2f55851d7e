/*
 * Drives the candidate strip under the word editor. For each checked word it gathers dictionary
 * entries from the system spell checker when a session exists, or from the dictionary's own spell
 * lookup otherwise, and at the same time asks an online translator for a translation. Results come
 * back through SpellCheckListener and SpellCheckCallback and are applied on the UI thread, where
 * SuggestionViewListener appends the translation as an extra candidate. The helpers share
 * suggestions, entryIds and selected, and the write lock guards changes to the suggestion list;
 * picking a candidate opens either the entry card or, for the translation slot, the online
 * translation.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class SuggestionController {
	protected final ReadWriteLock lock = new ReentrantReadWriteLock();
	private SpellCheckerSession session = null;
	private SpellCheckListener scListener = null;
	
	Activity activity = null;
	CandidateView candidateView;
	/**
	 * Index of the translation candidate in suggestions, or -1 when none has been added for the
	 * current word.
	 */
	int selected = -1;
	
	String word = null;
	/**
	 * Set from the translation's leading '+' marker; when true, the candidate view highlights the
	 * translation.
	 */
	boolean isDictionaryResult = false;
	/**
	 * Dictionary entry ids behind the candidates, in display order; null after a selection or a
	 * clear.
	 */
	int[] entryIds;
	
	List suggestions = null;
	EditText editor = null;
	Handler handler = null;
	
	// translation parameters
	ExtendedTranslationEngine translator = null;
	Provider serviceType = Provider.GOOGLE;
	/**
	 * Per-provider translation state, indexed by Provider ordinal and reset together for each new
	 * query.
	 */
	String[] serviceResults = new String[Provider.getTotalCount()];
	boolean[] serviceDone = new boolean[Provider.getTotalCount()];
	int[] serviceCodes = new int[Provider.getTotalCount()];
	/**
	 * Identity of the latest translation request; callbacks carrying any other String object are
	 * ignored.
	 */
	public String query = "";
	ResultListener resultListener = null;
	private ResultListener defaultListener = new SuggestionViewListener(this);
	private final TranslationListener callback = new SpellCheckCallback(this);
	
	SuggestionController(Activity activity) {
		this.activity = activity;
		editor = (EditText) this.activity.findViewById(R.id.wordEdit);
		candidateView = (CandidateView) this.activity.findViewById(R.id.candidateView);
		candidateView.setListener(this);
		handler = new Handler();
		
		translator = new GoogleTranslator();
		resultListener = defaultListener;
		suggestions = new ArrayList();
	}
	
	public final void clear() {
		entryIds = null;
		resetResults(word);
		word = null;
		candidateView.scheduleUpdate();
	}

	public final boolean isCurrentQuery(String q) {
		// Compares by reference, so only the String object stored by the latest resetResults
		// matches, even when another request had the same text.
		return q == query;
	}
	
	public final void checkWord(String text, boolean translationOnly) {
		word = text;
		selected = -1;
		candidateView.setSelectedIndex(selected);
		suggestions.clear();
		
		if(translationOnly) {
			requestTranslation(word);
		} else {
			// Spell-checker sessions are only created on Ice Cream Sandwich and later; on older
			// versions session stays null and the dictionary's own spell lookup is used.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				TextServicesManager tsm = (TextServicesManager)activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
				
				if(scListener == null) {
					scListener = new SpellCheckListener(this);
				}
				
				Dictionary dictionary = Dictionary.get();
				int langCode = dictionary.NgetLanguageCode(dictionary.getReversed());
				String lang = dictionary.GetShortLngName(langCode);
				Locale locale = new Locale(lang);
				
				// Any previous session is closed before a new one opens for the language of the
				// current dictionary direction.
				if(session != null)	session.close();
				session = tsm.newSpellCheckerSession(
						null, locale, scListener, false);				
			}
			
			if(session != null) {
				// Up to five suggestions are requested; they arrive asynchronously in
				// SpellCheckListener while the translation request runs in parallel.
				session.getSuggestions(new TextInfo(word), 5);
				requestTranslation(word);
			} else {
				Log.e("ESpellCheck", "Couldn't obtain the spell checker service.");	
				entryIds = Dictionary.get().spell(word);
				requestTranslation(word);
				showDictionaryEntries();
			}
		}

	}
	
	public final void selectCandidate(int which) {
		if(which == selected) {
			DictionaryUtils.openInternetTranslation(activity, word, serviceResults[serviceType.ordinal()]);
		} else {
			// When the translation arrived first (selected is 0), it occupies index 0 and the
			// entries follow it, so candidate which maps to entryIds[which - 1]; for example, with
			// three entries, which 3 opens entryIds[2]. Otherwise candidate and entry indexes
			// match.
			if(entryIds != null && which >= 0 && (which < entryIds.length || (selected == 0 && which == entryIds.length))) {
				int id = 0;
				if (selected == 0)
					id = entryIds[which - 1];
				else
					id = entryIds[which];
			
				entryIds = null;
				editor.setText((CharSequence) suggestions.get(which));
				editor.setSelection(editor.getText().length());
				DictionaryUtils.openCardView(activity, id, Dictionary.get().getReversed());
			}
		}
		suggestions.clear();
	}
	
	final void showDictionaryEntries() {
		final int maxEntries = 5;
		if(entryIds == null || entryIds.length == 0) {
			clear();
		} else {
			lock.writeLock().lock();
			try {
				Dictionary dictionary = Dictionary.get();
				// At most five entries are shown; for example, eight ids produce five candidates,
				// appended after any translation candidate already present.
				int entriesMax = (entryIds.length > maxEntries) ? 
						maxEntries : entryIds.length;
					for(int i = 0; i < entriesMax; ++i) {
						String text = dictionary.getEntry(entryIds[i], dictionary.getReversed());
						suggestions.add(text);
					}
					candidateView.setCandidates(suggestions);
					candidateView.setVisibility(View.VISIBLE);
			} finally {
				lock.writeLock().unlock();
			}
		}
	}
	
    /**
     * Starts a new translation round: stores query as the current request and empties the results,
     * done flags and codes of every provider.
     */
    private void resetResults(String query) {
        this.query = query;
    	for (int i = 0; i < Provider.getTotalCount(); i++) {
    		serviceResults[i] = null;
    		serviceDone[i] = false;
    		serviceCodes[i] = 0;
    	}
    }
	
    private void requestTranslation(String text) {
        if (Settings.useInternet && DictionaryUtils.isNetworkConnected(activity)) {
        	Dictionary dictionary = Dictionary.get();
        	// lang1 is the language of the current direction and lang2 the opposite one, so the
        	// word is translated from the side being searched.
        	String lang1 = dictionary.GetShortLngName(dictionary.NgetLanguageCode(dictionary.getReversed())); 
        	String lang2 = dictionary.GetShortLngName(dictionary.NgetLanguageCode(!dictionary.getReversed()));
            
        	translator.onPair(lang1, lang2);        
            // The results are reset with the same String object that is passed to translate, which
            // lets isCurrentQuery match that request's callbacks.
            resetResults(text);
            translator.translate(text, callback);
        }
    }
}
