/*
 * Runs on the controller's handler when a provider reports a status. If the query is still
 * current, it marks that provider done and notifies the result listener with code 0 and done set
 * to true.
 */
package com.jaldeno.dictionary;

final class ErrorUpdate implements Runnable {
	final SpellCheckCallback owner;
	final String query;
	final Provider serviceType;
	
	ErrorUpdate(SpellCheckCallback owner, String query, Provider serviceType) {
		this.owner = owner;
		this.query = query;
		this.serviceType = serviceType;
	}
	
	@Override
	public final void run() {
		if (owner.owner.isCurrentQuery(query)) {
	    	owner.owner.serviceDone[serviceType.ordinal()] = true;

			final ResultListener listener = owner.owner.resultListener;
			if(listener != null) {
				listener.onResult(0, true);
			}
		}
	}
}
