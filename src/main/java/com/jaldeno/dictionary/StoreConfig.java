/*
 * Holds one StoreType chosen in a static initializer; since the field is final, it stays fixed for
 * the process.
 */
package com.jaldeno.dictionary;

public final class StoreConfig {
	public static final StoreType store;
	
	static {
		store = StoreType.AMAZON;
	}
}
