// Stand-in for the store's licensing library, which is not served by any package registry.
package com.google.android.vending.licensing;

/**
 * Holds what the cache obfuscator is made from; the stand-in keeps no licence cache.
 */
public class AESObfuscator {
	/**
	 * Ignores its arguments; the library's constructor builds AES ciphers from them.
	 */
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
