/*
 * Stand-in for the unavailable native dictionary engine. The real engine's native libraries
 * cannot be had; libdict-jni.so (stubs/native/dict-jni.c) hands each native method of
 * com.jaldeno.dictionary.Dictionary that the app calls on to the static method of the same name here.
 *
 * Data format (UTF-8 text, read from the APK's zip entry "assets/<tocTag>", or from the file
 * <tocTag> when dataDir is ""). One item per line; blank lines and lines starting with '#' are
 * skipped:
 *
 *   lang CODE SHORT ltr|rtl   exactly twice: the source language, then the target language
 *                             (CODE is the eLang value, e.g. 9 English, 25 Russian; SHORT e.g. "en")
 *   = HEADWORD                starts an article (source language); headwords must be unique
 *   sub BITS                  sub-dictionary bits joined by '|', decimal or 0x hex: 1 main,
 *                             2 business, 4 financial, 8 law, 16 medical, 32 oil, 64 telecom,
 *                             0x80 slang. Default 1.
 *   snd ID                    sound id of the headword, and of the reversed entry of its first
 *                             translation unless an earlier article gave it one (none: no
 *                             recorded sound)
 *   tr TEXT                   transcription
 *   POS T1; T2 {G}            a part of speech (a label of CardView's table: n, v, a, adv, conj,
 *                             prep, pron, npr, aux, ...) and its translations separated by ';',
 *                             each with an optional gender label in braces (m, n, f, pl, mf, ...)
 *   see W1; W2                see-also headwords (must be articles of the same file)
 *   ex TEXT | T1; T2          usage example and its translations
 *
 * Every article needs at least one POS line. The reversed direction (target to source) is built
 * from the translations: each distinct translation text becomes a reversed entry whose
 * translations point back at the articles that list it; its sub-dictionary bits are the union of
 * theirs, and it is slang only when all of them are. The examples of an article also belong to
 * the reversed entry of the article's first translation.
 *
 * Order: case-insensitive (String.compareToIgnoreCase), ties broken case-sensitively
 * (String.compareTo). Entries of both directions are kept in this order, and StriCmpTrunc
 * compares in it.
 */
package engine;

import com.jaldeno.dictionary.Example;
import com.jaldeno.dictionary.ExampleRec;
import com.jaldeno.dictionary.POSElement;
import com.jaldeno.dictionary.Transcription;
import com.jaldeno.dictionary.Translation;
import com.jaldeno.dictionary.WordRecord;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class DictEngine
{
	/** Part-of-speech labels indexed by the codes of CardView's table. */
	private static final String[] POS = { "none", "a", "abbr", "adv", "art", "aux", "conj", "id",
		"intrj", "n", "npr", "num", "part", "phr", "pref", "prep", "pron", "suff", "v" };
	/** Gender labels indexed by the masks of CardView's table. */
	private static final String[] GENDERS = { "", "m", "n", "f", "mn", "mf", "nf", "pl", "mpl",
		"npl", "fpl", "mfpl", "mnpl", "nfpl" };
	private static final int SLANG = 0x80;
	private static final int DEFAULT_MASK = 0x7f;
	private static final long TV_BASE = 6L << 28;

	private static final class Entry
	{
		String word;
		int bits = 1;
		int sound = -1;
		String transcription = "";
		boolean notSlang;
		final ArrayList<Meaning> meanings = new ArrayList<>();
		final ArrayList<String> seeWords = new ArrayList<>();
		int[] seeAlso = new int[0];
		final ArrayList<Ex> examples = new ArrayList<>();
	}

	private static final class Meaning
	{
		int pos;
		int sex;
		final ArrayList<Target> targets = new ArrayList<>();
	}

	/** A translation; index is its entry in the other direction. */
	private static final class Target
	{
		String text;
		int sex;
		int index = -1;
	}

	/** An example; keys are the entries (other direction) its translations link to. */
	private static final class Ex
	{
		String text;
		String[] translations;
		int[] keys;
	}

	private static final Comparator<Entry> ORDER = (a, b) -> compare(a.word, b.word);

	private static Entry[][] entries = { new Entry[0], new Entry[0] };
	private static int[] langCodes = new int[2];
	private static String[] langNames = { "", "" };
	private static boolean[] rtl = new boolean[2];
	private static boolean[] exact = new boolean[2];
	private static boolean reversed = false;
	private static boolean slangMasked = true;
	private static int mask = DEFAULT_MASK;

	private DictEngine()
	{
	}

	static int compare(String a, String b)
	{
		int c = a.compareToIgnoreCase(b);
		return c != 0 ? c : a.compareTo(b);
	}

	private static int dir(boolean rev)
	{
		return rev ? 1 : 0;
	}

	private static Entry entry(int index, boolean rev)
	{
		Entry[] list = entries[dir(rev)];
		return (index >= 0 && index < list.length) ? list[index] : null;
	}

	// ---- life cycle ----

	public static synchronized boolean init(String dataDir, String tocTag, int sdkVersion, int delay)
	{
		release();
		try {
			byte[] data;
			if (dataDir == null || dataDir.length() == 0)
				data = Files.readAllBytes(Paths.get(tocTag));
			else
				data = readZipEntry(dataDir, "assets/" + tocTag);
			if (data == null)
				return false;
			load(new String(data, StandardCharsets.UTF_8));
			return true;
		} catch (IOException | RuntimeException e) {
			System.err.println("DictEngine: cannot load " + tocTag + ": " + e);
			release();
			return false;
		}
	}

	public static synchronized void release()
	{
		entries = new Entry[][] { new Entry[0], new Entry[0] };
		langCodes = new int[2];
		langNames = new String[] { "", "" };
		rtl = new boolean[2];
		exact = new boolean[2];
		reversed = false;
		slangMasked = true;
		mask = DEFAULT_MASK;
	}

	private static byte[] readZipEntry(String zipPath, String name) throws IOException
	{
		try (ZipFile zip = new ZipFile(zipPath)) {
			ZipEntry ze = zip.getEntry(name);
			if (ze == null)
				return null;
			try (InputStream in = zip.getInputStream(ze)) {
				return in.readAllBytes();
			}
		}
	}

	// ---- parsing ----

	private static void load(String text)
	{
		ArrayList<Entry> fwd = new ArrayList<>();
		int langs = 0;
		Entry cur = null;
		String[] lines = text.split("\r?\n");
		for (int n = 0; n < lines.length; n++) {
			String line = lines[n].replace("\uFEFF", "").trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			int sp = line.indexOf(' ');
			String key = sp < 0 ? line : line.substring(0, sp);
			String value = sp < 0 ? "" : line.substring(sp + 1).trim();
			String where = "line " + (n + 1) + ": ";

			if (key.equals("lang")) {
				String[] f = value.split("\\s+");
				if (f.length != 3 || langs >= 2)
					throw new IllegalArgumentException(where + "bad lang line");
				langCodes[langs] = Integer.parseInt(f[0]);
				langNames[langs] = f[1];
				rtl[langs] = f[2].equals("rtl");
				langs++;
			} else if (key.equals("=")) {
				if (value.length() == 0)
					throw new IllegalArgumentException(where + "empty headword");
				cur = new Entry();
				cur.word = value;
				fwd.add(cur);
			} else if (cur == null) {
				throw new IllegalArgumentException(where + "no article started");
			} else if (key.equals("sub")) {
				cur.bits = 0;
				for (String b : value.split("\\|"))
					cur.bits |= Integer.decode(b.trim());
			} else if (key.equals("snd")) {
				cur.sound = Integer.parseInt(value);
			} else if (key.equals("tr")) {
				cur.transcription = value;
			} else if (key.equals("see")) {
				cur.seeWords.addAll(splitList(value));
			} else if (key.equals("ex")) {
				int bar = value.indexOf('|');
				if (bar < 0)
					throw new IllegalArgumentException(where + "example without '|'");
				Ex ex = new Ex();
				ex.text = value.substring(0, bar).trim();
				ex.translations = splitList(value.substring(bar + 1)).toArray(new String[0]);
				if (ex.text.length() == 0 || ex.translations.length == 0)
					throw new IllegalArgumentException(where + "empty example");
				cur.examples.add(ex);
			} else {
				int pos = indexOf(POS, key);
				if (pos < 0)
					throw new IllegalArgumentException(where + "unknown keyword " + key);
				Meaning m = new Meaning();
				m.pos = pos;
				for (String t : splitList(value))
					m.targets.add(parseTarget(t, where));
				if (m.targets.isEmpty())
					throw new IllegalArgumentException(where + "no translations");
				cur.meanings.add(m);
			}
		}
		if (langs != 2)
			throw new IllegalArgumentException("two lang lines expected");
		if (fwd.isEmpty())
			throw new IllegalArgumentException("no articles");

		fwd.sort(ORDER);
		HashMap<String, Integer> fwdIndex = new HashMap<>();
		for (int i = 0; i < fwd.size(); i++) {
			Entry e = fwd.get(i);
			if (e.meanings.isEmpty())
				throw new IllegalArgumentException("article without translations: " + e.word);
			if (fwdIndex.put(e.word, i) != null)
				throw new IllegalArgumentException("duplicate headword: " + e.word);
		}

		// the reversed direction, from the translations
		LinkedHashMap<String, Entry> revMap = new LinkedHashMap<>();
		for (int i = 0; i < fwd.size(); i++) {
			Entry f = fwd.get(i);
			for (Meaning fm : f.meanings) {
				for (Target ft : fm.targets) {
					Entry r = revMap.get(ft.text);
					if (r == null) {
						r = new Entry();
						r.word = ft.text;
						r.bits = 0;
						revMap.put(ft.text, r);
					}
					r.bits |= f.bits & ~SLANG;
					r.notSlang |= (f.bits & SLANG) == 0;
					Meaning rm = null;
					for (Meaning m : r.meanings)
						if (m.pos == fm.pos && m.sex == ft.sex)
							rm = m;
					if (rm == null) {
						rm = new Meaning();
						rm.pos = fm.pos;
						rm.sex = ft.sex;
						r.meanings.add(rm);
					}
					boolean listed = false;
					for (Target t : rm.targets)
						listed |= t.index == i;
					if (!listed) {
						Target back = new Target();
						back.text = f.word;
						back.sex = fm.sex;
						back.index = i;
						rm.targets.add(back);
					}
				}
			}
			Entry first = revMap.get(f.meanings.get(0).targets.get(0).text);
			if (first.sound < 0)
				first.sound = f.sound;
			if (!f.examples.isEmpty()) {
				for (Ex ex : f.examples) {
					for (String t : ex.translations) {
						Ex back = new Ex();
						back.text = t;
						back.translations = new String[] { ex.text };
						back.keys = new int[] { i };
						first.examples.add(back);
					}
				}
			}
		}
		ArrayList<Entry> rev = new ArrayList<>(revMap.values());
		rev.sort(ORDER);
		HashMap<String, Integer> revIndex = new HashMap<>();
		for (int i = 0; i < rev.size(); i++) {
			Entry r = rev.get(i);
			if (!r.notSlang)
				r.bits |= SLANG;
			revIndex.put(r.word, i);
		}

		// links of the forward direction
		for (Entry f : fwd) {
			for (Meaning m : f.meanings)
				for (Target t : m.targets)
					t.index = revIndex.get(t.text);
			int firstTarget = f.meanings.get(0).targets.get(0).index;
			for (Ex ex : f.examples) {
				ex.keys = new int[ex.translations.length];
				Arrays.fill(ex.keys, firstTarget);
			}
			f.seeAlso = new int[f.seeWords.size()];
			for (int k = 0; k < f.seeAlso.length; k++) {
				Integer see = fwdIndex.get(f.seeWords.get(k));
				if (see == null)
					throw new IllegalArgumentException("see-also of " + f.word + " not found: " + f.seeWords.get(k));
				f.seeAlso[k] = see;
			}
		}

		entries = new Entry[][] { fwd.toArray(new Entry[0]), rev.toArray(new Entry[0]) };
	}

	private static ArrayList<String> splitList(String value)
	{
		ArrayList<String> list = new ArrayList<>();
		for (String s : value.split(";")) {
			s = s.trim();
			if (s.length() != 0)
				list.add(s);
		}
		return list;
	}

	private static Target parseTarget(String s, String where)
	{
		Target t = new Target();
		t.text = s;
		int brace = s.lastIndexOf('{');
		if (brace >= 0 && s.endsWith("}")) {
			t.sex = indexOf(GENDERS, s.substring(brace + 1, s.length() - 1).trim());
			if (t.sex <= 0)
				throw new IllegalArgumentException(where + "bad gender in " + s);
			t.text = s.substring(0, brace).trim();
		}
		if (t.text.length() == 0)
			throw new IllegalArgumentException(where + "empty translation");
		return t;
	}

	private static int indexOf(String[] table, String label)
	{
		for (int i = 0; i < table.length; i++)
			if (table[i].equals(label))
				return i;
		return -1;
	}

	// ---- languages ----

	public static synchronized boolean NisRTL(boolean rev)
	{
		return rtl[dir(rev)];
	}

	public static synchronized int NgetLanguageCode(boolean rev)
	{
		return langCodes[dir(rev)];
	}

	public static synchronized String GetShortLngName(int code)
	{
		for (int i = 0; i < 2; i++)
			if (langCodes[i] == code && langNames[i].length() != 0)
				return langNames[i];
		return "";
	}

	// ---- direction, lookup, order ----

	public static synchronized boolean getReversed()
	{
		return reversed;
	}

	public static synchronized void setReversed(boolean rev)
	{
		reversed = rev;
	}

	public static synchronized long getCountEx(boolean rev)
	{
		return entries[dir(rev)].length;
	}

	public static synchronized String getEntryEx(int index, boolean rev)
	{
		Entry e = entry(index, rev);
		return e != null ? e.word : null;
	}

	public static int StriCmpTrunc(String a, String b, boolean fullScan, boolean secondHalf)
	{
		return compare(a != null ? a : "", b != null ? b : "");
	}

	/**
	 * Index of the first entry at or after the word, or of the entry before it when only that one
	 * equals the word case aside, as Dictionary compares (the last entry when the word sorts after
	 * all; -1 when there are none). Whether it matches the word, case aside, is kept for isExactWord.
	 */
	public static synchronized int findEx(String word, boolean strict)
	{
		Entry[] list = entries[dir(reversed)];
		exact[dir(reversed)] = false;
		if (list.length == 0)
			return -1;
		String w = word != null ? word : "";
		int lo = 0;
		int hi = list.length;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (compare(list[mid].word, w) < 0)
				lo = mid + 1;
			else
				hi = mid;
		}
		if ((lo == list.length || !list[lo].word.equalsIgnoreCase(w)) && lo > 0 && list[lo - 1].word.equalsIgnoreCase(w))
			lo--;
		if (lo == list.length)
			return list.length - 1;
		exact[dir(reversed)] = list[lo].word.compareToIgnoreCase(w) == 0;
		return lo;
	}

	public static synchronized boolean isExactWord(boolean rev)
	{
		return exact[dir(rev)];
	}

	// ---- masks ----

	public static synchronized void setMask(int m)
	{
		mask = m;
	}

	public static synchronized boolean isSlangMasked()
	{
		return slangMasked;
	}

	public static synchronized void maskSlang(boolean masked)
	{
		slangMasked = masked;
	}

	/** Slang is switched by maskSlang alone: Main unhides it without touching the mask. */
	public static synchronized boolean CheckMask(int index, boolean rev)
	{
		Entry e = entry(index, rev);
		return e != null && (e.bits & (mask | SLANG)) != 0 && !(slangMasked && (e.bits & SLANG) != 0);
	}

	// ---- searches (current direction) ----

	/** Entries containing the text, case aside, ascending, at most max (no limit when max <= 0). */
	public static synchronized int[] partialSearchEx(String text, int max)
	{
		ArrayList<Integer> found = new ArrayList<>();
		if (text != null && text.length() != 0) {
			String key = text.toLowerCase(Locale.ROOT);
			Entry[] list = entries[dir(reversed)];
			for (int i = 0; i < list.length && (max <= 0 || found.size() < max); i++)
				if (list[i].word.toLowerCase(Locale.ROOT).contains(key))
					found.add(i);
		}
		return toArray(found);
	}

	/** Up to 5 entries within edit distance 2 (1 for words of up to 3 letters), closest first. */
	public static synchronized int[] spellEx(String word)
	{
		ArrayList<Integer> found = new ArrayList<>();
		if (word != null && word.length() != 0) {
			String w = word.toLowerCase(Locale.ROOT);
			int limit = w.length() <= 3 ? 1 : 2;
			Entry[] list = entries[dir(reversed)];
			for (int d = 0; d <= limit; d++)
				for (int i = 0; i < list.length && found.size() < 5; i++)
					if (distance(w, list[i].word.toLowerCase(Locale.ROOT)) == d)
						found.add(i);
		}
		return toArray(found);
	}

	/** Edit distance counting an insertion, deletion, substitution or swap of neighbours as 1. */
	private static int distance(String a, String b)
	{
		int[][] d = new int[a.length() + 1][b.length() + 1];
		for (int i = 0; i <= a.length(); i++) {
			for (int j = 0; j <= b.length(); j++) {
				if (i == 0 || j == 0) {
					d[i][j] = i + j;
					continue;
				}
				int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
				d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
				if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1))
					d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
			}
		}
		return d[a.length()][b.length()];
	}

	private static int[] toArray(ArrayList<Integer> list)
	{
		int[] a = new int[list.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = list.get(i);
		return a;
	}

	// ---- articles ----

	/** For an index outside the list the record has m_Word null (CardView tests for that). */
	public static synchronized WordRecord translateEx(int index, boolean rev)
	{
		WordRecord rec = new WordRecord();
		rec.m_Roman = "";
		rec.m_DictId = index;
		rec.m_SeeAlso = new int[0];
		rec.m_Transcriptions = new Transcription[0];
		rec.m_Examples = new Example[0];
		Entry e = entry(index, rev);
		if (e == null)
			return rec;

		rec.m_Word = e.word;
		rec.m_SeeAlso = e.seeAlso.clone();

		Transcription t = new Transcription();
		t.m_Transcription = e.transcription;
		t.m_TVIdx = e.sound;
		t.m_Meanings = new POSElement[e.meanings.size()];
		for (int k = 0; k < t.m_Meanings.length; k++) {
			Meaning m = e.meanings.get(k);
			POSElement el = new POSElement();
			el.m_POFS = m.pos;
			el.m_Sex = m.sex;
			el.m_Translations = new Translation[m.targets.size()];
			for (int j = 0; j < el.m_Translations.length; j++) {
				Target tg = m.targets.get(j);
				Translation tr = new Translation();
				tr.m_Translation = tg.text;
				tr.m_Sex = tg.sex;
				tr.m_Direction = !rev;
				tr.m_DictId = tg.index;
				tr.m_Subject = "";
				tr.m_Romanisation = "";
				el.m_Translations[j] = tr;
			}
			t.m_Meanings[k] = el;
		}
		rec.m_Transcriptions = new Transcription[] { t };

		rec.m_Examples = new Example[e.examples.size()];
		for (int k = 0; k < rec.m_Examples.length; k++) {
			Ex ex = e.examples.get(k);
			Example out = new Example();
			out.key = index;
			out.str = ex.text;
			out.translations = new ExampleRec[ex.translations.length];
			for (int j = 0; j < ex.translations.length; j++) {
				ExampleRec r = new ExampleRec();
				r.key = ex.keys[j];
				r.str = ex.translations[j];
				r.transcription = "";
				r.subject = "";
				out.translations[j] = r;
			}
			rec.m_Examples[k] = out;
		}
		return rec;
	}

	// ---- sound ----

	/** (6 << 28) + sound id for entries with a recorded sound, else -1 (Dictionary.getTVEntry). */
	public static synchronized long getTVIndex(int index, boolean rev, long influence)
	{
		Entry e = entry(index, rev);
		return (e != null && e.sound >= 0) ? TV_BASE + e.sound : -1;
	}

	public static synchronized boolean isTTSSupported(int lang)
	{
		return entries[0].length != 0 && (lang == langCodes[0] || lang == langCodes[1]);
	}

	public static synchronized String GetTTSWord(int index, boolean rev, boolean general)
	{
		Entry e = entry(index, rev);
		return e != null ? e.word : "";
	}

	/**
	 * Speech-renderer stand-in: 11025 Hz PCM, a short tone per character whose pitch follows the
	 * character, silence for white space, a small gap after each.
	 */
	public static short[] genTTS(String text, boolean isSample)
	{
		if (text == null)
			return new short[0];
		final int rate = 11025;
		final int tone = rate / 12;
		final int step = tone + rate / 50;
		short[] out = new short[text.length() * step];
		for (int c = 0; c < text.length(); c++) {
			char ch = text.charAt(c);
			if (Character.isWhitespace(ch))
				continue;
			double freq = 220 + (ch % 48) * 15;
			for (int k = 0; k < tone; k++) {
				double fade = Math.min(1.0, Math.min(k, tone - k) / 100.0);
				out[c * step + k] = (short) (8000 * fade * Math.sin(2 * Math.PI * freq * k / rate));
			}
		}
		return out;
	}

	/** Codec stand-in: each input byte is an unsigned 8-bit sample, widened to 16 bits. */
	public static short[] genAMR(byte[] in)
	{
		if (in == null)
			return null;
		short[] out = new short[in.length];
		for (int i = 0; i < in.length; i++)
			out[i] = (short) (((in[i] & 0xff) - 128) << 8);
		return out;
	}

	// ---- licence ----

	/** The licence key check stays in force: no key is ever accepted. */
	public static boolean checkKey(String key)
	{
		return false;
	}
}
