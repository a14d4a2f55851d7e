/*
 * Forwards license checker callbacks to Main.onLicenseResult along with the reason code.
 */
package com.jaldeno.dictionary;

import com.google.android.vending.licensing.LicenseCheckerCallback;

final class LicenseCallback implements
		LicenseCheckerCallback {
	
	final Main main;
	
	LicenseCallback(Main m) {
		main = m;
	}
	
	@Override
	public final void a(final int reason) {
		main.onLicenseResult(true, reason);
	}
	
	@Override
	public final void b(final int reason) {
		// Only b can pass false, for any reason other than 291; a and c always pass true.
		final boolean invalidKey = reason == 291;
		main.onLicenseResult(invalidKey, reason);
	}
	
	@Override
	public final void c(final int reason) {
		main.onLicenseResult(true, reason);
	}

}
