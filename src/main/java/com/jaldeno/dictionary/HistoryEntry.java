/*
 * Holds one history item as an index, a direction and a user-word flag, and asks the Dictionary
 * singleton for its text and list position on every call. User-word entries look the index up as a
 * user word; other entries treat it as a base index and convert it to a list position, so results
 * follow the dictionary's current state.
 */
package com.jaldeno.dictionary;

public final class HistoryEntry {
	private final boolean userWord;
	
	private final int index;
	
	private final boolean reversed;
	
	public HistoryEntry(final int index, final boolean reversed, final boolean userWord) {
		this.index = index;
		this.reversed = reversed;
		this.userWord = userWord;
	}
	
	public final int getWordIndex() {
		if (userWord) {
			return Dictionary.get().getUserWord(index).getPosition();
		} else {
			return Dictionary.get().transferBaseIndexToListIndex(index, reversed);
		}
	}

	public final int getIndex() {
		return index;
	}
	
	public final String getText() {
		if (userWord) {
			return Dictionary.get().getUserWord(index).getText(reversed);
		} else {
			return Dictionary.get().getEntryEx(index, reversed);
		}
	}
	
	public final boolean isUserWord() {
		return userWord;
	}
	
	public final boolean isReversed() {
		return reversed;
	}
}
