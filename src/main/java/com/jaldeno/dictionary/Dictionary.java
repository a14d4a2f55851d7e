/*
 * Wraps a native dictionary engine as a lazily created singleton and merges its table of contents
 * with a list of user words kept in Java. The static initializer loads the native libraries, and
 * get() hands out the instance only if that worked. initialize() opens the data file through
 * init(), builds the two LanguageInfo objects, loads subdictionaries and reads the user words from
 * the "udict" file. prepareDict() then builds, for each direction, the runs of base entries that
 * pass the mask and gives each user word its position in the visible list; getIndex, convertIndex
 * and transferBaseIndexToListIndex rely on these to translate between visible positions, base
 * indexes and user-word indexes. Find, getIndex and translate set the isExactFindRes and
 * isUserEntry flags, which callers read afterwards through isExactFindResult() and
 * isLastUserEntry().
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class Dictionary {
	public static final String TAG = Dictionary.class.getSimpleName();
	/**
	 * The single shared instance, created on the first get() call after the native libraries
	 * loaded.
	 */
	private static Dictionary m_p = null;
	/**
	 * Set in the static block. It is false if the context or application info was missing or if
	 * any library failed to link, and then get() returns null for the life of the process.
	 */
	private static boolean m_bJNILoaded = false;

	static {
		// Loaded in array order. A link failure is logged and the remaining libraries are still
		// tried, but the flag stays false.
		String[] libs = {"locale", "amr", "tts", "dbplus", "dict-jni"};
		Log.i(TAG, "Loading native libraries");
		m_bJNILoaded = true;
		String nativeLibraryDir = "";
		// Some configurations load the libraries by full path from the application's library directory
		if (DictionaryUtils.isLibraryDirRequired() && !DictionaryUtils.isSupportedDevice()) {
			Context context = Main.getAppContext();
			m_bJNILoaded = context != null;
			if (m_bJNILoaded) {
				ApplicationInfo applicationInfo = context.getApplicationInfo();
				m_bJNILoaded = applicationInfo != null;
				if (m_bJNILoaded) {
					// From API 9 the native library directory comes from ApplicationInfo; older
					// releases use the lib folder under the data directory.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						nativeLibraryDir = applicationInfo.nativeLibraryDir;
					} else {
						nativeLibraryDir = applicationInfo.dataDir + "/lib";
					}
				} else {
					Log.e(TAG, "Cannot retreive application info");
				}
			}
		}
		if (m_bJNILoaded) {
			for (String lib : libs) {
				try {
					// With no directory, the system search path is used through loadLibrary, which
					// maps a name such as "tts" to libtts.so; with a directory the same file name
					// is built by hand.
					if (nativeLibraryDir != "") {
						System.load(nativeLibraryDir + "/lib" + lib + ".so");
					} else {
						System.loadLibrary(lib);
					}
				} catch (UnsatisfiedLinkError e) {
					Log.e(TAG, "Library not loaded: " + lib);
					Log.e(TAG, e.getMessage());
					m_bJNILoaded = false;
				}
			}
		}
	}

	/**
	 * Result flag of the last Find call, read through isExactFindResult().
	 */
	private boolean isExactFindRes = false;
	public boolean m_bLoadedInReverseDirection = false;
	/**
	 * Set by getIndex and Find. When true, the index just returned points into m_userDict rather
	 * than into the native base table.
	 */
	private boolean isUserEntry = false;
	/**
	 * Data file of the last complete initialize(), compared there so that a repeat call with the
	 * same file does nothing.
	 */
	private String mFile = "";

	/**
	 * Slot 0 holds the forward language and slot 1 the reversed one, matching the reversed ? 1 : 0
	 * pattern used throughout.
	 */
	private LanguageInfo m_lang[] = new LanguageInfo[2];

	private Dictionary() {

	}

	/**
	 * Callers must check for null, which is returned when the native libraries did not load;
	 * synchronized so that concurrent first calls create only one instance.
	 */
	final public static synchronized Dictionary get() {
		if (m_bJNILoaded) {
			try {
				if (m_p == null) {
					m_p = new Dictionary();
				}
				return m_p;
			} catch (java.lang.ExceptionInInitializerError e) {
				return null;
			}
		}
		return null;
	}

	private boolean bInited = false;

	/**
	 * Re-initializes only when not yet initialized or when the file differs, and release() first
	 * drops the previous native state. On supported devices the file is checked as a plain path
	 * and init gets an empty directory; otherwise the file must be an asset whose offset can be
	 * found. An exception during the language, subdictionary or user-word setup releases the
	 * engine and reports false. mFile changes only after every step has succeeded.
	 */
	public boolean initialize(String path, String file, int playSoundDelay) {
    	if (!bInited || !mFile.equals(file)) {
			release();
			if(DictionaryUtils.isSupportedDevice()) {
				if(!new File(file).exists()) {
					Log.i(TAG, String.format(Locale.US, "File %s not exist", file));
					return false;
				}
			} else if(-1 == getFileOffset(file)) {
				Log.i(TAG, String.format(Locale.US, "File %s/%s not exist", path, file));
				return false;
			}

    		bInited = init(DictionaryUtils.isSupportedDevice() ? "" : path, file, Build.VERSION.SDK_INT, playSoundDelay);
			if(bInited) {
				try {
					m_lang[0] = new LanguageInfo(this, NgetLanguageCode(false), false);
					m_lang[1] = new LanguageInfo(this, NgetLanguageCode(true), true);

					SubdictLoader.loadSubdicts(m_context.getAssets(), m_lang[0], m_lang[1]);
					LoadUserDict();
					mFile = file;
				} catch (Exception e) {
					e.printStackTrace();
					release();
					bInited = false;				
				}
			}
    	}
    	return bInited;
	}

	/**
	 * Native entry points. The reversed or bReversed flag picks the direction, and elsewhere in
	 * this class their index arguments are always base-table indexes, never visible list
	 * positions.
	 */
	final native boolean NisRTL(boolean reversed);
	public native int NgetLanguageCode(boolean reversed);
	public native String GetShortLngName(int index);
	public native int findEx(String szWord, boolean bStrictWord);
	public native long getCountEx(boolean bReversed);
	private native void release();
	private native boolean init(String dataDir, String tocTag, int sdkVersion, int delay);
	public native boolean getReversed();

	public native void setReversed(boolean reverse);
	public native int StriCmpTrunc(String szAdjusted, String szIncorrect, boolean bFullScan, boolean bCompareSecondHalf);
	public native boolean checkKey(String key);
	public native int getMask();
	public native void setMask(int mask);
	private native boolean isExactWord(boolean rev);
	public native long getTVIndex(int index, boolean bReversed, long influence);
	public native boolean isSlangWord(int index, boolean bReversed);
	public native int[] partialSearchEx(String input, int maxCount);
	public native int[] spellEx(String word);

	public native String getEntryEx(int index, boolean reversed);

	public native WordRecord translateEx(int index, boolean reversed);
	public native boolean isSlangMasked();
	public native void maskSlang(boolean bReversed);
	public native boolean CheckMask(int index, boolean rev);
	public native short[] genTTS (String lang_short_name, boolean is_sample);
	public native boolean isTTSSupported(int index);
	public native String GetTTSWord(int index, boolean rev, boolean general);
	public native short[] genAMR(byte[] in_AMR);

    /**
     * Captured once, when the singleton is built; the asset-reading methods go through it.
     */
    private final Context m_context = Main.getAppContext();

    private String getClearBaseEntry(int index, boolean reversed) {
        String strRaw = getEntryEx(index, reversed);
        return removeNonAlpha(strRaw.indexOf(": ") != -1 ? strRaw.substring(0, strRaw.indexOf(": ")) : strRaw);
    }

    /**
     * Runs at most once per direction until resetPreparation clears the slot. It walks every base
     * entry and groups consecutive entries that pass CheckMask into IndexRange runs, each storing
     * its base start, its start in the visible list (the running total of earlier visible entries)
     * and its length. Example: if entries 0..5 pass as yes, yes, no, yes, no, yes, the runs are
     * (0,0,2), (3,2,1) and (5,3,1).
     */
    private void adjustIndexes(boolean reversed) {
		// Building ranges of entries that pass the mask:
		if (m_IndexList[reversed ? 1 : 0] != null) {
			return;
		}
		int count = (int)getCountEx(reversed);

		if (count > 0) {
			ArrayList<IndexRange> slangs = new ArrayList<>();
			int i, slang_index = 0, range_start = 0, range_count = 0;

			boolean bRange = false;

			for (i = 0; i < count; i++) {
				if (CheckMask(i, reversed)) {
					if (!bRange) {
						bRange = true;
						range_start = i;
					}
					range_count++;
				} else {
					if (bRange && range_count > 0) {
						slangs.add(new IndexRange(this, range_start, slang_index, range_count));
						slang_index += range_count;
						range_start = 0;
						range_count = 0;
						bRange = false;
					}
				}
			}
			// The last run is closed here because no failing entry follows it to close it inside
			// the loop.
			if (bRange && range_count > 0) {
				slangs.add(new IndexRange(this, range_start, slang_index, range_count));
			}

			Log.i("slangs size", Integer.toString(slangs.size()));
			
			// With no visible entries the slot stays null, so getCount returns 0, convertIndex
			// returns -1 and the next prepareDict scans again.
			if (slangs.size() > 0) {
                m_IndexList[reversed ? 1 : 0] = slangs.toArray(new IndexRange[slangs.size()]);
			}

			slangs.clear();
		}
	}

	/**
	 * Adds the last run's getSourceStart(false) and its length to the number of user words. The
	 * result is 0 until ranges exist for the direction, even if user words exist.
	 */
	public long getCount(boolean reversed) {
		if (m_IndexList[reversed ? 1 : 0] != null && m_IndexList[reversed ? 1 : 0].length > 0) {
			IndexRange range = m_IndexList[reversed ? 1 : 0][m_IndexList[reversed ? 1 : 0].length - 1];
			return ((range.getSourceStart(false) + range.getCount()) + m_userDict.size());
		}
		return 0;
	}

	/**
	 * Maps the visible position through getIndex. Base entries come from the native engine. A user
	 * word is wrapped in a record with one transcription, one meaning and one translation,
	 * dictionary id -1, its rank as part of speech and its text in the other direction as the
	 * translation.
	 */
	public WordRecord translate(int index, boolean reversed) {
		index = getIndex(index, reversed);
		if (!isUserEntry) {
			return translateEx(index, reversed);
		} else {
			WordRecord wordRecord = new WordRecord();
			WordEntry entry = m_userDict.get(index);
			wordRecord.m_Word = entry.getText(reversed);
			wordRecord.m_DictId = -1;
			wordRecord.m_Transcriptions = new Transcription[1];
			wordRecord.m_Transcriptions[0] = new Transcription();
			wordRecord.m_Transcriptions[0].m_Meanings = new POSElement[1];
			wordRecord.m_Transcriptions[0].m_Meanings[0] = new POSElement();
			wordRecord.m_Transcriptions[0].m_Meanings[0].m_POFS = entry.rank;
			wordRecord.m_Transcriptions[0].m_Meanings[0].m_Translations = new Translation[1];
			wordRecord.m_Transcriptions[0].m_Meanings[0].m_Translations[0] = new Translation();
			wordRecord.m_Transcriptions[0].m_Meanings[0].m_Translations[0].m_Translation = entry.getText(!reversed);
			wordRecord.m_Transcriptions[0].m_Meanings[0].m_Translations[0].m_Direction = !reversed;
			wordRecord.m_Transcriptions[0].m_Meanings[0].m_Translations[0].m_DictId = -1;
			return wordRecord;
		}
	}

	/**
	 * For each direction (0 forward, 1 reversed), the ascending, non-overlapping runs of
	 * mask-passing base entries built by adjustIndexes; null until built or after
	 * resetPreparation.
	 */
	private IndexRange[][] m_IndexList = new IndexRange[2][];

    /**
	 * Converts index value refering to the list index (base index) to the index value compatible with the visible list of items (index value)
	 * @param index index value
	 * @param bReversed true for reverse state and false otherwise
	 * @return visible index or -1 if the list is empty or illegal index value has passed
	 */
	public int convertIndex(int index, boolean bReversed, boolean bNearest, boolean bFull) {
		// Every IndexOutOfBoundsException from convertIndexEx, such as an empty list or an index
		// outside all runs in full mode, becomes -1.
		try {
			return convertIndexEx(index, bReversed, bNearest, bFull);
		} catch (java.lang.IndexOutOfBoundsException iex) {
			return -1;
		}
	}

	/**
	 * At least one mode must be requested, or the result is -1. With bFull, an index outside every
	 * run throws. Without it, the index snaps to a visible position: before the first run gives
	 * that run's start, past the last run gives the last visible position, and a gap gives the
	 * start of the following run. The binary search narrows [start, max) over the runs. With the
	 * runs from adjustIndexes' example, base 4 falls in the gap, picks the run starting at base 5
	 * and returns list position 3 in nearest mode, but throws in full mode.
	 */
	private int convertIndexEx(int index, boolean bReversed, boolean bNearest, boolean bFull) {
		if (!bNearest && !bFull) {
			return -1;
		}
		IndexRange[] list = m_IndexList[bReversed ? 1 : 0];
		if (list != null && list.length > 0) {

			if (list[0].getSourceStart(bNearest) > index) { // index is less than the available
				if (!bFull) {
					return list[0].getTargetStart(bNearest);
				} else {
					throw new IndexOutOfBoundsException("index is less than the available");
				}
			}

			IndexRange rLast = list[list.length - 1];
			if (rLast.getSourceEnd(bNearest) < index) { // index is greater than the available
				if (!bFull) {
					return rLast.getTargetStart(bNearest) + rLast.getCount() - 1;
				} else {
					throw new IndexOutOfBoundsException("index is greater than the available");
				}
			}

			int max = list.length;
			int start = 0;

			int index_item_index = -1;

			while (start < max) {

				int current_index = (max - start) / 2 + start;

				IndexRange range = list[current_index];

				if (index > range.getSourceEnd(bNearest)) {
					start = current_index + 1;
					continue;
				}
				if (index < range.getSourceStart(bNearest)) {
					max = current_index;
					continue;
				}

				index_item_index = current_index;
				break;
			}

			// index lies in a gap between ranges: take the range that follows it
			if (index_item_index < 0) {
				// After a miss, max is the first run that starts above the index. The two end
				// checks above guarantee that index is below the last run's end, so such a run
				// exists.
				index_item_index = max;
			}

			if (index_item_index >= 0) {
				IndexRange currRange = list[index_item_index];

				if (!bFull) {
					if (index < currRange.getSourceStart(bNearest)) {
						return currRange.getTargetStart(bNearest);
					}
					if (index > currRange.getSourceEnd(bNearest)) {
						return currRange.getTargetStart(bNearest) + currRange.getCount() - 1;
					}
				} else {
					if (index >= currRange.getSourceStart(bNearest) && index <= currRange.getSourceEnd(bNearest)) {
						return currRange.getTargetStart(bNearest) + (index - currRange.getSourceStart(bNearest));
					} else {
						throw new IndexOutOfBoundsException("Index Out Of Bounds");
					}
				}

				// Reached only in nearest mode with the index inside the run: the offset within
				// the run is added to the run's list start.
				return currRange.getTargetStart(bNearest) + (index - currRange.getSourceStart(bNearest));
			}

			throw new IndexOutOfBoundsException("Index not found");
		}
		throw new IndexOutOfBoundsException("Prepared list is empty");
	}

	/**
	 * Reads the whole asset into memory in 1 KB chunks; any I/O error, including a missing asset,
	 * gives null.
	 */
	public byte[] getData(String path) {
		try (InputStream is = m_context.getAssets().open(path)) {
			ByteArrayOutputStream outbuffer = new ByteArrayOutputStream();
			byte buf[] = new byte[1024];
			int len;
			while ((len = is.read(buf)) > 0)
				outbuffer.write(buf, 0, len);

			return outbuffer.toByteArray();

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns the asset's byte offset inside the package, or -1 when it cannot be opened as a file
	 * descriptor (an absent asset or one stored compressed). initialize treats -1 as a missing
	 * file.
	 */
	public long getFileOffset(String path) {
		long offset = -1; 
		try {
			AssetFileDescriptor afd = m_context.getAssets().openFd(path);
			offset = afd.getStartOffset();		
			afd.close();
		} catch (IOException e) {
		}
			
		return offset;
	}

	public int getUserWordCount() {
		return m_userDict.size();
	}


	/**
	 * Sorts the user words by their text in the given direction, then recomputes each word's
	 * visible position. Positions depend on the sort order, so the two steps belong together.
	 */
	private void InitGlobalUserIndexes(boolean reversed) {
		Collections.sort(m_userDict, new EntryComparator(reversed, SortOrder.BY_TEXT));

		int size = m_userDict.size();
		for (int i = 0; i < size; i++) {
			setGlobalIndex(i, reversed);
		}
	}

	/**
	 * Finds where the word would fall in the base table and maps that base index to a visible
	 * position: exactly if the base entry passes the mask, to the nearest visible entry if not. It
	 * then adds i for the user words sorted before it, plus 1 unless StriCmpTrunc returns a
	 * positive value. Example: visible 10 with i = 2 gives 13, or 12 when the comparison is
	 * positive.
	 */
	private void setGlobalIndex(int i, boolean reversed) {

		String entry = m_userDict.get(i).getText(reversed);

		int globalIndex = findInBaseEx(entry, false, reversed);

		String baseEntry = getEntryEx(globalIndex, reversed);
		int res = get().StriCmpTrunc(baseEntry, entry, reversed, false);

		boolean bMask = CheckMask(globalIndex, reversed);
		globalIndex = convertIndex(globalIndex, reversed, true, bMask);
		globalIndex += (i + (res > 0 ? 0 : 1));

		m_userDict.get(i).setPosition(globalIndex);
	}
	/**
	 * Partial search in the base dictionary.
	 * @param szKey Key phrase for search.
	 */
	private int[] partialSearchInBase(String szKey, int nMaxCount) {
		// A null key gives null; native hits are masked and converted by clearSearchResults.
		int[] indices = szKey == null ? null : partialSearchEx(szKey, nMaxCount);
		return clearSearchResults(indices);
	}

	private String removeNonAlpha(String word) {
		return word.replaceAll("\\W", "");
	}

	/**
	 * Case-sensitive substring match against each user word in the current direction; returns the
	 * words' stored visible positions, or null when none match.
	 */
	private int[] partialSearchInUserDict(String szKey, int nMaxCount) {
		ArrayList<Integer> in = new ArrayList<Integer>();
		boolean rev = getReversed();
		int size = m_userDict.size();
		for (int i = 0; i < size; i++) {
			if (m_userDict.get(i).getText(rev).contains(szKey)) {
				in.add(m_userDict.get(i).getPosition());
			}
		}
		int[] indices = in.isEmpty() ? null : new int[in.size()];

		if (indices != null) {
			for (int i = 0; i < indices.length; i++) {
				indices[i] = in.get(i);
			}
		}

		return indices;
	}

	/**
	 * @param indices Input array of indexes in the TOC
	 * @return Output array of indexes in the list
	 */
	public int[] clearSearchResults(int[] indices)
	{
		// Drops base indexes hidden by the mask in the current direction and converts the rest to
		// visible positions, skipping any that map to -1, so the output can be shorter than the
		// input. Null stays null, and an empty array is returned as is.
		if (indices == null) return null;

		int index;

		if (indices.length != 0) {
			ArrayList<Integer> integerList = new ArrayList<Integer>();
			for (Integer i : indices) {
				index = i;

				if (CheckMask(index, getReversed())) {
					int k = transferBaseIndexToListIndex(index, getReversed());
					if (k >= 0) integerList.add(k);
				}
			}

			indices = new int[integerList.size()];

			for (int i = 0; i < indices.length; i++) {
				indices[i] = integerList.get(i);
			}
		}

		return indices;
	}

	public int[] spell(String szKey)
	{
		// Spelling suggestions come only from the native engine and pass through the same mask and
		// conversion; user words are not searched.
		int[] indices = szKey == null ? null : spellEx(szKey);
		return clearSearchResults(indices);
	}
	
	public boolean initUserDict(String filename) {
		return true;
	}

	public boolean isUserWordExist(String szKey) {

		WordEntry word = new WordEntry(szKey, getReversed());
		// The binary search by text in the current direction depends on m_userDict being sorted in
		// that order, as InitGlobalUserIndexes and AddUserWord keep it.
		int index = Collections.binarySearch(m_userDict, word, new EntryComparator(getReversed(), SortOrder.BY_TEXT));
		return index >= 0;

	}

	/**
	 * Joins base and user hits, both already visible positions, and sorts them ascending; the
	 * result is null if both are empty. Each side is given the full resultsLimit.
	 */
	public int[] PartialSearch(String szKey, int resultsLimit)
	{
		int baseSearchResultNumber;
		int baseSearchResultLimit = resultsLimit;
		int userSearchResultLimit = resultsLimit;
		int[] basePartialSearcnIndices = partialSearchInBase(szKey, baseSearchResultLimit);
		baseSearchResultNumber = basePartialSearcnIndices != null ? basePartialSearcnIndices.length : 0;
		int[] userPartialSearcnIndices = partialSearchInUserDict(szKey, userSearchResultLimit);

		int userSearchResultNumber = userPartialSearcnIndices != null ? userPartialSearcnIndices.length : 0;

		int[] fullSearchDesult = baseSearchResultNumber == 0 && userSearchResultNumber == 0 ? null : new int[baseSearchResultNumber + userSearchResultNumber];

		if ( baseSearchResultNumber != 0 ) {
			System.arraycopy(basePartialSearcnIndices, 0, fullSearchDesult, 0, baseSearchResultNumber);
		}
		if ( userSearchResultNumber != 0 ) {
			System.arraycopy(userPartialSearcnIndices, 0, fullSearchDesult, baseSearchResultNumber, userSearchResultNumber);
		}
		if(fullSearchDesult != null) {
			Arrays.sort(fullSearchDesult);
		}
 		return fullSearchDesult;
	}

	private int compare(String szFirst, String szSecond, boolean bCaseSensitive) {
		if (bCaseSensitive)
			return szFirst.compareTo(szSecond);
		else
			return szFirst.compareToIgnoreCase(szSecond);
	}

	public void LoadUserDict(){
		LoadUserData();
	}
	/**
	 * Returns without changing anything if there is no context or files directory.
	 */
	private void LoadUserData() {
		String fn = "udict";
		String fullPath = null;
		Context cntxt = Main.getAppContext();
		if (cntxt == null) {
			return;
		}
		File fileDir = cntxt.getFilesDir();
		if (fileDir == null) {
			return;
		}
		String dirPath = fileDir.toString();
		if (dirPath == null) {
			return;
		}
		fullPath = dirPath + "//" + fn;
		Log.d("Dict",fullPath);
		File inFile = new File(fullPath);
		// File layout: an int count followed by that many serialized WordEntry objects, as written
		// by SaveUserData(). The file replaces the words loaded before; on an error, entries read
		// so far stay loaded.
		if ( inFile.exists() ) {
			m_userDict.clear();
			ObjectInputStream objectInputStream = null;
			
			try {
				objectInputStream = new ObjectInputStream(new FileInputStream(fullPath));
				int size = objectInputStream.readInt();
				for (int i = 0; i < size; i++) {
					Object entry = objectInputStream.readObject();
					// Objects of another type are skipped but still count toward the stored size.
					if (entry != null && entry instanceof WordEntry) {
						m_userDict.add((WordEntry) entry);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				Log.d("loadUserData", "Error when serialize ");
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (objectInputStream != null) {
						objectInputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Called from deleteUserDict after the list is cleared; called on its own, it rewrites the
	 * file with the words still in memory.
	 */
	public void DeleteUserData() {
		String fn = "udict";
		String fullPath = Main.getAppContext().getFilesDir().toString() + "//" + fn;
		File inFile = new File(fullPath);
		// With the list cleared, SaveUserData() writes the file anew with no words.
		inFile.delete();
		SaveUserData();
	}
	/**
	 * Overwrites the file with the count and then each entry in list order, the same order
	 * LoadUserData reads back. Errors are only logged, so a partly written file can remain.
	 */
	public void SaveUserData() {
		String fn = "udict";
		String fullPath = Main.getAppContext().getFilesDir().toString() + "//" + fn;
		Log.d("Dict", fullPath);
		ObjectOutputStream objectOutputStream = null;
		
		try {
			objectOutputStream = new ObjectOutputStream(new FileOutputStream(fullPath));
			objectOutputStream.writeInt(m_userDict.size());
			for (WordEntry entry : m_userDict) {
				objectOutputStream.writeObject(entry);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("SaveUserData", "Error when serialize ");
			e.printStackTrace();
		} finally {
			try {
				if (objectOutputStream != null) {
					objectOutputStream.flush();
					objectOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Passes words[1] first when the engine is reversed and words[0] otherwise. The word is
	 * inserted at its sorted place, later words' positions move up by one, SearchHistory user
	 * entries shift from that slot, and the file is saved. Returns the new word's visible
	 * position. A duplicate is inserted at the slot the binary search reports for the equal entry.
	 */
	public int AddUserWord (String[] words, int bIsReverse) {
		
		int initPos = 0;
		
		boolean direction = getReversed();
		WordEntry entry = new WordEntry(words[boolToInt(direction)], words[boolToInt(!direction)], bIsReverse);
		if (m_userDict.size() == 0) {
			m_userDict.add(initPos, entry);
		}
		else {
			initPos = Collections.binarySearch(m_userDict, entry, new EntryComparator(direction, SortOrder.BY_TEXT));
			// A miss returns -(insertion point) - 1, so adding 1 and negating gives the insertion
			// point; for example, -3 becomes 2.
			if (initPos < 0) {
				initPos++;
				initPos = -initPos;
			}
			// we need to increase positions for those that are further in the list
			if (initPos <= m_userDict.size() - 1) {
				for (int i = m_userDict.size() - 1; i >= initPos; i--) {
					m_userDict.get(i).incrementPosition();
				}
			}
			m_userDict.add(initPos, entry);
		}
		SearchHistory.shiftUserWords(initPos, 1);
		
		SaveUserData();
		// Computed after insertion so that i counts the words before the new one; the other words'
		// positions were only bumped by one, not recomputed.
		setGlobalIndex(initPos, direction);
		return  m_userDict.get(initPos).getPosition();
	}

	int boolToInt(boolean b) {
		return b ? 1 : 0;
	}

	public void deleteUserDict() {
		m_userDict.clear();
		DeleteUserData();
		SearchHistory.clearUserWords();
	}

	/**
	 * Out-of-range indexes are ignored. Later words' positions drop by one before the removal, the
	 * file is saved, and SearchHistory is updated for the removed slot and the slots after it.
	 */
	public void deleteUserWord(int nIndex) {
		if (nIndex < 0 || nIndex >= m_userDict.size()){
			return;
		}

		if (nIndex <= m_userDict.size() - 1) {
			for (int i = m_userDict.size() - 1; i > nIndex; i--) {
				m_userDict.get(i).decrementPosition();
			}
		}
		m_userDict.remove(nIndex);

		SaveUserData();
		SearchHistory.removeEntry(nIndex);
		SearchHistory.shiftUserWords(nIndex + 1, -1);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			release();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Resolves a visible position to either a user-word index (isUserEntry true) or a base index.
	 * If the requested direction differs from the engine's, the user list is sorted and positioned
	 * for it and then restored. On a miss, the number of user words placed before the position is
	 * subtracted before the exact base conversion. Example: position 13 with user words at 5 and 9
	 * gives insertion point 2, so base conversion of 11. With no ranges and no user words, the
	 * index is returned unchanged.
	 */
	public int getIndex(int index, boolean reversed) {
		isUserEntry = false;
		if (m_IndexList[reversed ? 1 : 0] != null || m_userDict.size() != 0) {
			if (m_userDict.size() != 0) {
				WordEntry key = new WordEntry(index);
				boolean direction = getReversed();
				if (direction != reversed) {
					InitGlobalUserIndexes(reversed);
				}
				int res = Collections.binarySearch(m_userDict, key, new EntryComparator(reversed, SortOrder.BY_INDEX));
				if (direction != reversed) {
					InitGlobalUserIndexes(direction);
				}
				if (res < 0) {
					res++;
					res = -res;
					if (res > m_userDict.size() - 1) {
						index -= m_userDict.size();
					} else {
						index -= res;
					}
					index = convertIndex(index, reversed, false, true);
				} else {
					isUserEntry = true;
					index = res;
				}
			} else {
				index = convertIndex(index, reversed, false, true);
			}
		}

		return index;
	}

	/**
	 * Exact visible position of a base entry, plus the number of user words whose text sorts
	 * before it, case-sensitively. findInUserDict returns at most the list size, so the added
	 * count lies between 0 and the number of user words.
	 */
	public int transferBaseIndexToListIndex(int baseIndex, boolean reversed) {
		int listIndex = convertIndex(baseIndex, reversed, true, true);
		String entry = getEntryEx(baseIndex, reversed);
		int userIndex = 0;
		if (m_userDict.size() != 0) {
			userIndex = findInUserDict(entry, reversed, true);
			if (userIndex > m_userDict.size() - 1) {
				listIndex += m_userDict.size();
			} else {
				listIndex += userIndex;
			}
		}
		return listIndex;
	}

	/**
	 * Returns the matching word's index, or the insertion point when the word is absent, so the
	 * caller cannot tell the two apart. The list is temporarily re-sorted when the requested
	 * direction differs from the engine's.
	 */
	public int findInUserDict(String word, boolean bReversed, boolean bCaseSensitive) {
		WordEntry key = new WordEntry(word, bReversed);
		boolean direction = getReversed();
		if (direction != bReversed) {
			InitGlobalUserIndexes(bReversed);
		}
		int res = Collections.binarySearch(m_userDict, key, new EntryComparator(bReversed, bCaseSensitive ? SortOrder.BY_TEXT : SortOrder.BY_TEXT_IGNORE_CASE));
		if (direction != bReversed) {
			InitGlobalUserIndexes(direction);
		}

		if (res < 0) {
			res++;
			res = -res;
		}

		return res;
	}

	/**
	 * The native search works in the engine's current direction, so the direction is switched for
	 * the call and then restored.
	 */
	private int findInBaseEx(String word, boolean bStrictWord, boolean bReversed) {
		boolean rev = getReversed();
		if (rev != bReversed)
			setReversed(bReversed);
		int index = findEx(word, bStrictWord);
		if (rev != bReversed)
			setReversed(rev);
		return index;
	}

	public int Find(String word, boolean bStrictWord) {
		return Find(word, bStrictWord, getReversed());
	}

	/**
	 * Searches the base, then merges in the user list. bExactVisible is 1 only when the engine
	 * reports an exact match that also passes the mask. In strict mode a base miss becomes -1
	 * before the merge, but an exact user-word match can still be returned. The user insertion
	 * point keyRes is added to the base visible index, and when a user word's stored position
	 * comes first, that word is returned with isUserEntry set.
	 */
	public int Find(String word, boolean bStrictWord, boolean bReversed) {
		isExactFindRes = false;
		isUserEntry = false;

		int bExactVisible;
		
		int index = findInBaseEx(word, bStrictWord, bReversed);

		bExactVisible = isExactWord(bReversed) && CheckMask(index, bReversed) ? 1 : 0;

		// Reduces to bStrictWord && bExactVisible == 0. Otherwise the base index is converted
		// exactly when the match is visible, and to the nearest visible entry when it is not.
		index = (bStrictWord && (!bStrictWord || (bExactVisible == 0))) ? -1 : convertIndex(index, bReversed, true, !(bExactVisible == 0));

		if (m_userDict.size() == 0) {
			isExactFindRes = !(bExactVisible == 0);
			return index;
		} else {

			WordEntry key = new WordEntry(word, bReversed);

			int keyRes = -1;
			boolean keyIsFound = false;

			keyRes = Collections.binarySearch(m_userDict, key, new EntryComparator(bReversed, SortOrder.BY_TEXT));

			if (keyRes < 0) {
				keyRes++;
				keyRes = -keyRes;
			} else {
				keyIsFound = true;
			}

			if (!bStrictWord || (bExactVisible != 0) || keyIsFound) {
				if (keyRes < m_userDict.size()) {
					int topIndex = m_userDict.get(keyRes).getPosition();
					// When base and user exactness agree (both exact or both not), the smaller of
					// index + keyRes and the user word's stored position wins. When only one side
					// matched exactly, that side is returned.
					if ((!(bExactVisible == 0) && keyIsFound) || ((bExactVisible == 0) && !keyIsFound)) {
						isExactFindRes = (!(bExactVisible == 0) && keyIsFound) == true;
						if ((index + keyRes) < topIndex) {
							return index + keyRes;
						} else {
							isUserEntry = true;
							return topIndex;
						}
					} else {
						isExactFindRes = true;
						if (keyIsFound) {
							isUserEntry = true;
							return topIndex;
						} else {
							return index + keyRes;
						}
					}
				} else {
					isExactFindRes = !(bExactVisible == 0);
					// Same as (bStrictWord && bExactVisible != 0) || !bStrictWord. The key sorts after
					// every user word, so all of them come before it.
					if ((bStrictWord && (!bStrictWord || (bExactVisible != 0))) || (!bStrictWord)) {
						return index + m_userDict.size();
					}
				}
			}
		}
		// Reached only in strict mode when neither the base nor the user list matched exactly.
		return -1;
	}



	public LanguageInfo getLang(boolean reversed) {
		return m_lang[reversed ? 1 : 0];
	}

	public boolean isRTL(boolean reversed) {
		return m_lang[reversed ? 1 : 0].isRtl;
	}
	
	public eLang getLanguageCode(boolean reversed) {
		return m_lang[reversed ? 1 : 0].language;
	}

	public boolean isExactFindResult() {
		return isExactFindRes;
	}

	public boolean isLastUserEntry() {
		return isUserEntry;
	}

	public String getEntry(int index, boolean reversed) {
		index = getIndex(index, reversed);
		return !isUserEntry ? getEntryEx(index, reversed) : m_userDict.get(index).getText(reversed);
	}

	/**
	 * Splits the native TV index by range: at or above 6<<28 gives type 0, at or above 5<<28 type
	 * 2, at or above 4<<28 type 1, each with that base subtracted. Lower or negative values, a
	 * negative index or a missing instance give null. Example: (5<<28) + 7 gives (2, 7).
	 */
	public static IntPair getTVEntry(int index, boolean reversed, int influence) {
		if (index >= 0 && get() != null) {
			long tvIndex = get().getTVIndex(index, reversed, influence);
			int soundType = -1;
			if (tvIndex >= 0) {
				// the high bits of the TV index select the kind of the entry
				if (tvIndex >= (6 << 28)) {
					soundType = 0;
					tvIndex -= (6 << 28);
				} else if (tvIndex >= (5 << 28)) {
					soundType = 2;
					tvIndex -= (5 << 28);
				} else if (tvIndex >= (4 << 28)) {
					soundType = 1;
					tvIndex -= (4 << 28);
				} else
					return null;
			} else
				return null;

			return new IntPair(soundType, (int) tvIndex);
		}
		return null;
	}

	public String getFile() {
		return mFile;
	}

	/**
	 * User words, kept sorted by text in the engine's current direction. Each word carries its
	 * position in the combined visible list, which getIndex, Find and PartialSearch rely on.
	 */
	private ArrayList<WordEntry> m_userDict = new ArrayList<WordEntry>();

	public WordEntry getUserWord(int i) {
		return m_userDict.get(i);
	}

	public boolean isInited() {
		return bInited;
	}

	/**
	 * Builds the range tables for both directions first, because setGlobalIndex positions the user
	 * words through convertIndex; SearchHistory filters by mask last.
	 */
	public void prepareDict() {
		adjustIndexes(false);
		adjustIndexes(true);
		InitGlobalUserIndexes(getReversed());
		SearchHistory.filterByMask();
	}

	/**
	 * Drops both range tables so that the next prepareDict rescans. Without this call, ranges
	 * built under an earlier mask stay in use, because adjustIndexes skips any direction already
	 * built.
	 */
	public void resetPreparation() {
		m_IndexList[0] = null;
		m_IndexList[1] = null;
	}


}
