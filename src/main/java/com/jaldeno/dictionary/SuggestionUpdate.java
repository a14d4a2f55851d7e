/*
 * Applies one provider's translation result on the handler thread when it belongs to the current
 * query. It marks the provider done, keeps any non-zero code, splits the message's marker from its
 * text and notifies the listener with done set to false.
 */
package com.jaldeno.dictionary;

final class SuggestionUpdate implements Runnable {
	final SpellCheckCallback owner;
	final String query;
	final Provider serviceType;
	final int code;
	final String message;
	
	SuggestionUpdate(SpellCheckCallback owner, String query, Provider serviceType, int code, String message ) {
		this.owner = owner;
		this.query = query;
		this.serviceType = serviceType;
		this.code = code;
		this.message = message;
	}
	
	@Override
	public final void run() {
		if (owner.owner.isCurrentQuery(query)) {
	    	owner.owner.serviceDone[serviceType.ordinal()] = true;
	    	if(code != 0) {
	    		owner.owner.serviceCodes[serviceType.ordinal()] = code;
	    	}
	    	// the first character marks a dictionary ("+") or a sentence ("-") result
	    	if(message != null && message.length() > 0) {
	    		// For "+cat; kitten" the flag becomes true and "cat; kitten" is stored; a lone "-"
	    		// stores an empty translation.
	    		String result = message.substring(0, 1);
	    		owner.owner.isDictionaryResult = result.equals("+");
	    		String translation = message.substring(1);
	    		owner.owner.serviceResults[serviceType.ordinal()] = translation;
	    	}

			final ResultListener listener = owner.owner.resultListener;
			if(listener != null) {
				listener.onResult(code, false);
			}
		}
	}
}
