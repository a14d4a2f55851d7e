/*
 * Runnable that hides a CandidateView by setting it GONE, which also removes it from layout, so
 * the hiding can be run as a task.
 */
package com.jaldeno.dictionary;

import android.view.View;

final class CandidateViewHider implements Runnable {
	
	final CandidateView candidateView;
	
	CandidateViewHider(CandidateView candidateView) {
		this.candidateView = candidateView;
	}
	
    /** Hides the candidate view. */
	@Override
	public final void run() {
		candidateView.setVisibility(View.GONE);
	}

}
