// Stand-in for the store's licensing library, which is not served by any package registry.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * The licence policy the checker consults.
 */
public class s {
	public s(Context context, AESObfuscator obfuscator) {
	}
}
