/*
 * Delayed task for RequestHolder that reports the pending request's status only if its listener,
 * provider and key are all still set.
 */
package com.jaldeno.dictionary;

final class DelayedRunnable implements Runnable {
	
	final RequestHolder owner;
	
	DelayedRunnable(RequestHolder h) {
		owner = h;
	}

	@Override
	public final void run() {
		TranslationListener request;
		Provider provider;
		String key;
		// The three fields are copied under the holder's lock and the callback runs outside it, so
		// a concurrent cancel never leaves a half-cleared mix.
		synchronized (owner.lock) {
			request = owner.listener;
			provider = owner.provider;
			key = owner.key;
		}
		if (request != null && provider != null && key != null)
			request.onStatus(provider, key);
	}
		
}
