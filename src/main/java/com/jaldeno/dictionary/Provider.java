/*
 * getTotalCount returns TOTAL_NUMBER's ordinal, 2, which counts only the constants declared before
 * it.
 */
package com.jaldeno.dictionary;

public enum Provider {
	JALDENO,
	GOOGLE,
	TOTAL_NUMBER,
	YANDEX;

	private static Provider[] allValues = Provider.values();

	public static int getTotalCount() {
		return TOTAL_NUMBER.ordinal();
	}
};
