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
		Main.applyLicenseResult(main, true, reason);
	}
	
	@Override
	public final void b(final int reason) {
		final boolean invalidKey = reason == 291;
		Main.applyLicenseResult(main, invalidKey, reason);
	}
	
	@Override
	public final void c(final int reason) {
		Main.applyLicenseResult(main, true, reason);
	}

}
