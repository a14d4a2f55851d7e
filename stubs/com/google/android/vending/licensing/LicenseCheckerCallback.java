// Stand-in for the store's licensing library, which is not served by any package registry.
package com.google.android.vending.licensing;

/**
 * Answers of a licence check: a allows, b refuses, c reports an application error.
 */
public interface LicenseCheckerCallback {
	void a(int reason);

	void b(int reason);

	void c(int reason);
}
