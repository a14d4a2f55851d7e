/*
 * Pins extractDisplayText. Text after the ': ' separator is kept, and null passes through. A
 * leading * replaces the shown text with one star per character, so "*pin" gives three stars and
 * "*ab: secret" gives six for "secret".
 */
package com.jaldeno.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DictionaryUtilsTest {
	@Test
	public void extractDisplayTextKeepsTextAfterSeparatorAndMasks() {
		assertEquals("cream", DictionaryUtils.extractDisplayText("ice: cream"));
		assertEquals("***", DictionaryUtils.extractDisplayText("*pin"));
		assertEquals("******", DictionaryUtils.extractDisplayText("*ab: secret"));
		assertEquals("book", DictionaryUtils.extractDisplayText("book"));
		assertEquals("a", DictionaryUtils.extractDisplayText("a"));
		assertNull(DictionaryUtils.extractDisplayText(null));
	}

	@Test
	public void isMaskedOnlyForLeadingStar() {
		assertTrue(DictionaryUtils.isMasked("*x"));
		// A star anywhere but first does not mask.
		assertFalse(DictionaryUtils.isMasked("x*"));
	}
}
