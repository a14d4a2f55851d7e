package com.jaldeno.dictionary;

final class ErrorUpdate implements Runnable {
	final SpellCheckCallback owner;
	final String query;
	final Provider serviceType;
	
	ErrorUpdate(SpellCheckCallback ownr, String qur, Provider type) {
		this.owner = ownr;
		this.query = qur;
		this.serviceType = type;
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
