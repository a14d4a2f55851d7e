/*
 * Forwards translation status and results to the controller's handler. Each one is wrapped in an
 * ErrorUpdate or SuggestionUpdate, so it runs on that handler's thread together with the query it
 * belongs to.
 */
package com.jaldeno.dictionary;

final class SpellCheckCallback implements TranslationListener {
	final SuggestionController owner;
	
	SpellCheckCallback(SuggestionController c) {
		this.owner = c;
	}
	
	@Override
	public void onStatus(Provider serviceType, String query) {
		owner.handler.post(new ErrorUpdate(this, query, serviceType));
	}
	
	@Override
	public void onResult(int result, Provider serviceType, String message, String query) {
		owner.handler.post(new SuggestionUpdate(this, query, serviceType, result, message));
	}
}
