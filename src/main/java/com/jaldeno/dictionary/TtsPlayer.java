/*
 * Plays dictionary audio through one static current player: each new TtsPlayer becomes the
 * instance that every static method acts on. The constructor loads indexed sound files for both
 * languages. speakEntry reads a stored record for a dictionary entry, runs it through genAMR, and
 * plays the result at 16000 Hz. speakText plays genTTS output at 11025 Hz. Both paths end in
 * playSamples, which plays the PCM through a static-mode AudioTrack and schedules a MarkerHandler
 * message for the clip's length; StopOnMarker then calls stopPlayback, which releases the track
 * and cancels any pending message.
 */
package com.jaldeno.dictionary;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

public final class TtsPlayer
{
	static TtsPlayer instance = null;

	private static final Pattern latinPattern = Pattern.compile(".*[a-z].*", Pattern.CASE_INSENSITIVE);

	/**
	 * Name patterns for the sound types, indexed by type and filled with a language id; for
	 * example, id 7 gives db_7_all.snd and phr_07.snd.
	 */
	private static String fileFormats[] = {
		"db_%d_all.snd",
		"phr_%02d.snd",
		"pd_%02d.snd"
	};

	private static Handler markerHandler = null;

	private String primaryPath = "";
	private String secondaryPath = "";
	/**
	 * Slot index is type * 2 + language: type 1 for the second language is slot 3, and unloaded
	 * slots hold null.
	 */
	private IndexFile sounds[] = new IndexFile[6];

	AudioTrack audioTrack = null;

	private int langIds[] = new int[2];
	private boolean ttsSupported[] = new boolean[2];

	public TtsPlayer(String primaryPath, String secondaryPath, eLang lang1, eLang lang2)
	{
		// Set before anything is loaded, so static calls reach this player; a later construction
		// replaces it.
		instance = this;
		this.primaryPath = primaryPath;
		this.secondaryPath = secondaryPath;
		langIds[0] = lang1.value;
		langIds[1] = lang2.value;
		loadSounds();
		Dictionary dict = Dictionary.get();
		if (dict != null) {
			ttsSupported[0] = dict.isTTSSupported(lang1.value);
			ttsSupported[1] = dict.isTTSSupported(lang2.value);
		}
	}

	// two slots per sound type: first and second language
	private IndexFile getSound(boolean second, int type)
	{
		int slot = type * 2 + (second ? 1 : 0);
		return (slot < sounds.length)? sounds[slot] : null;
	}

	public static void stop()
	{
		if (instance != null)
			instance.stopPlayback();
	}

	public static void speakEntry(int entryIndex, boolean second, int influence)
	{
		if (instance != null) {
			// Resolves the entry to a sound type (first) and a record index within that type's
			// file (second); null means there is nothing to play.
			IntPair indexes = Dictionary.getTVEntry(entryIndex, second, influence);
			if (indexes != null) {
				instance.stopPlayback();
				IndexFile snd = instance.getSound(second, indexes.first);
				if (snd != null) {
					playSamples(Dictionary.get().genAMR(snd.readData(indexes.second)), 16000);
				}
			}
		}
	}

	public static void speakText(String text, boolean userDict)
	{
		if (instance != null) {
			playSamples(Dictionary.get().genTTS(text, userDict), 11025);
		}
	} 

	private static void playSamples(short[] samples, int freq)
	{
		if (instance != null) { 
			// Null or empty samples play nothing and leave any current clip running.
			if (samples != null && samples.length != 0) {
				instance.stopPlayback();
				try {
					// Static mode with a buffer of samples.length * 2 bytes, two bytes per 16-bit
					// sample, so the whole clip is written once before play starts.
					instance.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					                                     freq,
					                                     AudioFormat.CHANNEL_CONFIGURATION_MONO,
					                                     AudioFormat.ENCODING_PCM_16BIT,
					                                     samples.length * 2,
					                                     AudioTrack.MODE_STATIC);
					instance.audioTrack.write(samples, 0, samples.length);
	
					PlaybackListener listener = new StopOnMarker();
					// Clip length in whole milliseconds: 24000 samples at 16000 Hz give 1500 ms,
					// after which the marker message stops playback.
					int msec = (samples.length * 1000) / freq;
					markerHandler = new MarkerHandler(listener);
					markerHandler.sendEmptyMessageDelayed(0, msec);

					instance.audioTrack.play();
				} catch (IllegalArgumentException error) {
					error.printStackTrace();
					instance.audioTrack = null;
				} catch (IllegalStateException error) {
					error.printStackTrace();
					instance.audioTrack = null;
				}
			}
		}
	}

	/**
	 * Stops and releases the current track, then cancels the pending stop message so that it
	 * cannot fire during a later clip.
	 */
	final void stopPlayback()
	{
		if (audioTrack != null) {
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
		if (markerHandler != null) {
			markerHandler.removeMessages(0);
			markerHandler = null;
		}
	}

	/**
	 * Looks in secondaryPath first and then primaryPath. When the language property is set, a
	 * subfolder is picked by file prefix, so phr_07.snd is looked for under /phrbook/, and a miss
	 * is logged.
	 */
	private boolean findSound(String filename, boolean second, int type)
	{
		boolean res = false;

		if (DictionaryUtils.hasLanguageProperty()) {
			String path = "/";
			if (filename.contains("phr_"))
				path += "phrbook/";
			else if (filename.contains("pd_"))
				path += "pictdict/";
			else if (filename.contains("db_"))
				path += "dict/";
			String secondary = secondaryPath + path;
			String primary = primaryPath + path;
			res = (loadSound(second, type, secondary + filename) || loadSound(second, type, primary + filename));
			if (!res) {
				String text = String.format("Can't find %s in %s", filename, secondary);
				if (!secondary.equals(primary))
					text += String.format("or %s", primary);
				Log.i("tts_player", text);
			}
		} else {
			res = (loadSound(second, type, secondaryPath + "/" + filename) || loadSound(second, type, primaryPath + "/" + filename));
		}
		return res;
	}

	private boolean loadSound(boolean second, int type, String filename)
	{
		boolean res = false;
		File file = new File(filename);
		if (file.exists()) {
			IndexFile snd = new IndexFile();
			if (snd.open(filename)) {
				int index = 2 * type + (second ? 1 : 0);
				if (index < sounds.length)
					sounds[index] = snd;
				res = true;
			}
		}
		return res;
	}

	private boolean loadSounds()
	{
		long firstLangId = langIds[0];
		long secondLangId = langIds[1];
		// When Japanese kanji is the second language, the Japanese sound files are used.
		if (secondLangId == eLang.LANG_JAPANESE_KANJI.value)
			secondLangId = eLang.LANG_JAPANESE.value;

		// Clearing first keeps a previous language pair's files from surviving a reload.
		for (int i = 0; i != sounds.length; i++)
			sounds[i] = null;

		for (int i = 0; i < fileFormats.length; i++) {
			findSound(String.format(Locale.US, fileFormats[i], firstLangId), false, i);
			findSound(String.format(Locale.US, fileFormats[i], secondLangId), true, i);
		}

		return true;
	}

	/**
	 * Besides a supported device, a language other than Russian or text without Latin letters also
	 * gets the language's TTS flag. So Russian text abc on an unsupported device returns false,
	 * while text with no Latin letter returns the flag.
	 */
	public static boolean isSpeakable(boolean second, String text)
	{
		// supported device always return supported tts
		if (instance != null && text != null &&
			(DictionaryUtils.isSupportedDevice() || eLang.LANG_RUSSIAN.value != instance.langIds[second ? 1 : 0] || !latinPattern.matcher(text).find())) {
			return instance.ttsSupported[second ? 1 : 0];
		}
		return false;
	}

	public static void releaseSounds()
	{
		if (instance != null) {
			for (int i = 0; instance.sounds.length != i; i++) {
				if (instance.sounds[i] != null) {
					instance.sounds[i].close();
					instance.sounds[i] = null;
				}
			}
		}
	}

	public static boolean hasSound(int entryIndex, boolean second, int influence)
	{
		boolean result = false;
		if (instance != null) {
			IntPair indexes = Dictionary.getTVEntry(entryIndex, second, influence);
			if (indexes != null) {
				IndexFile snd = instance.getSound(second, indexes.first);
				result = (snd != null && snd.findEntry(indexes.second) != null);
			}
		}
		return result;
	}

	public static void reload()
	{
		if (instance != null)
			instance.loadSounds();
	}
}
