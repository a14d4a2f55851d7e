/*
 * Keeps one process-wide stack of HistoryEntry objects, oldest first and newest at the end, shared
 * by every static method. Adding a word first drops an existing entry with the same index,
 * direction and user-word flag, so each word appears once and moves to the end. The other methods
 * remove, renumber or filter entries while keeping their order.
 */
package com.jaldeno.dictionary;

import java.util.Stack;

public final class SearchHistory {
	private static final Stack entries;
	
	public static Stack getHistory() {
		return entries;
	}
	
	public final static void removeEntry(final int pos)
	{
		HistoryEntry he;
		
		int i = 0;
		int size = entries.size();
		
		for (; i < size; ++i)
		{
			he = (HistoryEntry)entries.get(i);
			// Only a user-word entry with this index matches; the first match is removed, and
			// nothing happens if there is none.
			if (he.isUserWord() && (he.getIndex() == pos))
				break;
		}
		
		if (i < 0 || i >= size)
			return;
		
		entries.remove(i);
	}
	
	/**
	 * Moves the user-word entries from index pos on by step, as a user word is inserted (1) or
	 * removed (-1) before them, so each stays on its word.
	 */
	public final static void shiftUserWords(final int pos, final int step) {
		for (int i = 0; i < entries.size(); i++) {
			final HistoryEntry he = (HistoryEntry)entries.get(i);
			if (he.isUserWord() && he.getIndex() >= pos)
				entries.set(i, new HistoryEntry(he.getIndex() + step, he.isReversed(), true));
		}
	}

	static {
		entries = new Stack();
	}
	public final static void addEntry(final int pos, final boolean reverse) {
		int index = Dictionary.get().getIndex(pos, reverse);
		boolean userword = Dictionary.get().isLastUserEntry();
		for(int i = 0; i < entries.size();i++) {
			final HistoryEntry he = (HistoryEntry)entries.get(i);
			index = Dictionary.get().getIndex(pos, reverse);
			userword = Dictionary.get().isLastUserEntry();
			// Re-adding a word seen earlier: with entries A, B, C and B added again, the stack
			// becomes A, C, B.
			if ((he.getIndex() == index) && (he.isReversed() == reverse) && (he.isUserWord() == userword)) {
				entries.remove(he);
				break;
			}
		}
		entries.add(new HistoryEntry(index, reverse, userword));
	}
	
	public final static void clear() {
		entries.clear();
	}
	
	public final static void clearUserWords() {
		final Stack es = new Stack();
		for(int i = 0; i < entries.size();i++) {
			final HistoryEntry he = (HistoryEntry)entries.get(i);
			if (!he.isUserWord()) {
				es.add(new HistoryEntry(he.getIndex(), he.isReversed(), he.isUserWord()));
			}
		}
		entries.clear();
		for(int j = 0; j < es.size(); j++) {
			entries.add(es.get(j));
		}
	}
	
	public final static void filterByMask() {
		final Stack es = new Stack();
		Dictionary ds = Dictionary.get();
		for(int i = 0; i < entries.size();i++) {
			final HistoryEntry he = (HistoryEntry)entries.get(i);
			// User words are always kept; base entries stay only while CheckMask accepts their
			// index and direction under the current mask.
			if(!he.isUserWord()   &&  !ds.CheckMask(he.getIndex(), he.isReversed()))
				continue;
			
			es.add(new HistoryEntry(he.getIndex(), he.isReversed(), he.isUserWord()));
		}
		entries.clear();
		for(int j = 0; j < es.size(); j++) {
			entries.add(es.get(j));
		}
	}
}
