/*
 * Pins Dictionary's index rules on the bundled data: converting indexes between the full list and
 * a mask-filtered view, exact and prefix Find with and without user words, and how PartialSearch
 * merges a new user word into its hits. Each test first starts Main, so Dictionary.get() returns a
 * loaded dictionary with no user words.
 */
package com.jaldeno.dictionary;

import static com.jaldeno.dictionary.AppTestSupport.startMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryRulesTest {
	private Dictionary dictionary;

	@Before
	public void start() {
		startMain();
		dictionary = Dictionary.get();
	}

	/**
	 * The mask is set, preparation is reset, and then prepareDict runs, so the prepared view is
	 * rebuilt for the new mask.
	 */
	private void mask(int mask) {
		dictionary.setMask(mask);
		dictionary.resetPreparation();
		dictionary.prepareDict();
	}

	@Test
	public void rangesUnderAMaskConvertBothWays() {
		try {
			mask(8);
			int bankrupt = dictionary.findEx("bankrupt", false);
			int contract = dictionary.findEx("contract", false);
			// Under mask 8 only five entries remain: bankrupt maps to masked position 0 and
			// contract to 1, and converting back returns their full indexes.
			assertEquals(0, dictionary.convertIndex(bankrupt, false, true, true));
			assertEquals(1, dictionary.convertIndex(contract, false, true, true));
			assertEquals(bankrupt, dictionary.convertIndex(0, false, false, true));
			assertEquals(contract, dictionary.convertIndex(1, false, false, true));
			// bankrupt + 1 is not under the mask. With the last flag true the conversion gives -1;
			// with it false it gives the next masked position, 1.
			assertEquals(-1, dictionary.convertIndex(bankrupt + 1, false, true, true));
			assertEquals(1, dictionary.convertIndex(bankrupt + 1, false, true, false));
			assertEquals(0, dictionary.convertIndex(0, false, true, false));
			assertEquals(5, dictionary.getCount(false));
			assertEquals("lawyer", dictionary.getEntry(4, false));
		} finally {
			// Restored in finally because the dictionary is static and later tests see whatever
			// mask is left.
			mask(127);
		}
	}

	@Test
	public void findWithAndWithoutUserWords() {
		int book = dictionary.Find("book", false);
		assertTrue(dictionary.isExactFindResult());
		assertEquals("book", dictionary.getEntry(book, false));
		// A prefix that is not a word lands on the first entry it starts, book, and clears the
		// exact flag; with the second argument true, a miss returns -1.
		assertEquals(book, dictionary.Find("boo", false));
		assertFalse(dictionary.isExactFindResult());
		assertEquals(-1, dictionary.Find("boo", true));
		assertEquals(-1, dictionary.Find("bloke", true));

		int added = dictionary.AddUserWord(new String[] { "boo", "\u0431\u0443" }, 9);
		// The user word boo takes book's index and book moves to book + 1, so user words sit in
		// sorted order among the base entries.
		assertEquals(book, added);
		assertEquals(book, dictionary.Find("boo", true));
		assertTrue(dictionary.isLastUserEntry());
		assertEquals(book + 1, dictionary.Find("book", true));
		assertFalse(dictionary.isLastUserEntry());
		assertEquals("book", dictionary.getEntry(book + 1, false));
		assertEquals("boo", dictionary.getEntry(book, false));
	}

	@Test
	public void partialSearchMergesUserWords() {
		int[] base = dictionary.PartialSearch("bookk", 100);
		assertEquals(2, base.length);
		int added = dictionary.AddUserWord(new String[] { "bookkeepers", "\u0441\u0447\u0435\u0442\u043e\u0432\u043e\u0434\u044b" }, 9);
		int[] merged = dictionary.PartialSearch("bookk", 100);
		// Hits were base[0] and base[1]. The new word goes between them and shifts the second hit
		// up by one.
		assertArrayEquals(new int[] { base[0], added, base[1] + 1 }, merged);
	}
}
