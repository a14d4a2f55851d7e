package com.jaldeno.dictionary;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.s;

final class LicenseCheckRunnable implements Runnable {
	
	final Main main;
	
	LicenseCheckRunnable(final Main _main) {
		super();
		
		main = _main;
	}
	
	@Override
	public final void run() {
		// Salt for the license cache obfuscator; replace with the app's own values.
		final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		// The checker is stored on Main before checkAccess is called, so Main holds it while the
		// check runs.
		main.licenseChecker = new LicenseChecker(main.getApplicationContext(),
				new s(main, new AESObfuscator(SALT, main.getPackageName(),
						android.provider.Settings.Secure.getString(main.getContentResolver(),	android.provider.Settings.Secure.ANDROID_ID))),
				"YOUR_BASE64_LICENSE_PUBLIC_KEY");
		main.licenseChecker.checkAccess(new LicenseCallback(
			main));

	}
	
}
