/*
 * Checks how VoiceEntry parses a lang element's id, ';'-separated audio files and matching asize
 * values, and how eLang looks up languages by numeric value and three-letter code. lang() wraps
 * the given attributes in a small XML document and returns its first lang node.
 */
package com.jaldeno.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Node;

@RunWith(RobolectricTestRunner.class)
public class LanguageConfigTest {
	private static Node lang(String attributes) throws Exception {
		String xml = "<config><lang " + attributes + "/></config>";
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement().getElementsByTagName("lang").item(0);
	}

	private static void assertRejected(String attributes) {
		try {
			// Any exception counts as a rejection, so these tests do not pin which exception
			// VoiceEntry throws.
			new VoiceEntry(lang(attributes));
			fail("accepted " + attributes);
		} catch (Exception expected) {
		}
	}

	@Test
	public void parsesFilesAndSizes() throws Exception {
		VoiceEntry entry = new VoiceEntry(lang("id=\"9\" audio=\"a.snd;b.snd\" asize=\"10;20\""));
		assertEquals(9, entry.id);
		assertEquals(2, entry.files.length);
		assertEquals("b.snd", entry.files[1].fileName);
		// totalSize is the sum of the asize values, 10 + 20.
		assertEquals(30, entry.totalSize);
	}

	@Test
	public void rejectsMissingIdEmptyAudioAndMismatchedSizes() {
		assertRejected("audio=\"a.snd\"");
		assertRejected("id=\"x\" audio=\"a.snd\"");
		assertRejected("id=\"9\"");
		// Two audio files with no asize count as a mismatch.
		assertRejected("id=\"9\" audio=\"a.snd;b.snd\"");
	}

	@Test
	public void languagesByValueAndAbbreviation() {
		assertEquals(eLang.LANG_ENGLISH, eLang.fromInt(0x9));
		assertEquals(eLang.LANG_SERBIAN, eLang.fromInt(0x1a));
		// Unknown values and codes give null rather than throwing.
		assertNull(eLang.fromInt(0x7fff));
		assertEquals(eLang.LANG_GERMAN, eLang.fromAbbr3("ger"));
		assertEquals(eLang.LANG_RUSSIAN, eLang.fromAbbr3("rus"));
		assertNull(eLang.fromAbbr3("zzz"));
	}
}
