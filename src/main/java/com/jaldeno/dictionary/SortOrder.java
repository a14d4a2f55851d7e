/*
 * Selects which comparison EntryComparator applies to word entries.
 */
package com.jaldeno.dictionary;

enum SortOrder {
	/**
	* Sort by text using the dictionary comparison
	*/
	BY_TEXT,
	/**
	* Sort by text without case
	*/
	BY_TEXT_IGNORE_CASE,
	/**
	* Sort by entry index
	*/
	BY_INDEX;
}
