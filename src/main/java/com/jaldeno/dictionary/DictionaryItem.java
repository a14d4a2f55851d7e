/*
 * Entry for a language list: display text and an id. kind is set to LanguageListAdapter's header
 * or item type, and toString returns the text the list shows.
 */
package com.jaldeno.dictionary;

public final class DictionaryItem {
	/** Dictionary element text */
	public final String text;
	/** Dictionary element id */
	public final int id;
	public int kind;
	
	public DictionaryItem(int id, String text, boolean bHeader) {
		this.text = text;
		this.id = id;
		this.kind = bHeader ? LanguageListAdapter.headerType : LanguageListAdapter.itemType;
	}

	@Override
	public final String toString() {
		return text;
	}
}
