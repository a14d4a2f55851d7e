// Stand-in for the store's licensing library and its licence server, which cannot be had here.
// Like a server that never knows this device, it always refuses: no key, no licensed answer.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	/** The refusal code the policy reports for an unlicensed application. */
	static final int NOT_LICENSED = 0x0231;

	/**
	 * Ignores every argument; the library's constructor decodes the public key and throws on an
	 * invalid one.
	 */
	public LicenseChecker(Context context, s policy, String publicKey) {
	}

	/**
	 * The answer arrives later on the main thread, as the server's answer would.
	 */
	public synchronized void checkAccess(final LicenseCheckerCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.b(NOT_LICENSED);
			}
		});
	}

	public synchronized void onDestroy() {
	}
}
