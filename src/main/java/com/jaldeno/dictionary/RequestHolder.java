/*
 * Tracks one pending translation request (listener, provider, key) and posts a DelayedRunnable two
 * seconds later to report its status unless it is cancelled first. schedule replaces any earlier
 * request; cancel clears the fields and removes the pending timer.
 */
package com.jaldeno.dictionary;

import android.os.Handler;

public class RequestHolder implements ExtendedTranslationEngine {
	
	String key;
	Provider provider;
	TranslationListener listener;
	protected String sourceLang = "";
	protected String targetLang = "";
	protected Handler handler = new Handler();
	/**
	 * lock guards the three request fields and is also taken by DelayedRunnable. pendingLock
	 * serializes schedule and cancel and is always acquired before lock.
	 */
	protected Runnable timeoutTask = new DelayedRunnable(this);
	Object lock = new Object();
	private Object pendingLock = new Object();
	
	protected final void schedule(TranslationListener req, Provider p, String key) {
		synchronized (pendingLock) {
			cancel();
			synchronized (lock) {
				listener = req;
				provider = p;
				this.key = key;
			}
			handler.postDelayed(timeoutTask, 2000L);
		}
	}
	
	@Override
	public void translate(final String text, final TranslationListener listener) {
		
	}

	@Override
	public final void onPair(String source, String target) {
		sourceLang = source;
		targetLang = target;
	}
	
	/**
	 * Keys compare by reference, so only the same String instance that was passed to schedule
	 * matches.
	 */
	protected final boolean isPendingKey(String k) {
		synchronized (lock) {
			return k == key;
		}
	}
	
	protected final void cancel() {
		synchronized (pendingLock) {
			synchronized (lock) {
				key = null;
				listener = null;
				provider = null;
			}
			handler.removeCallbacks(timeoutTask);
		}
	}

}
