/*
 * Android service that speaks a text sent in a start intent, either through the system
 * TextToSpeech engine or through TtsPlayer. onCreate starts the engine, and onInit later records
 * in state whether it came up. A request that arrives before onInit is stored in pendingIntent and
 * replayed from onInit. onStart reads the intent extras, tries to switch the engine to the
 * requested language, and then picks the route from speakability, the internal-engine preference
 * and whether the language was set. onDestroy stops and releases what onCreate built.
 */
package com.jaldeno.dictionary;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class SVOXPlayer
extends Service
implements TextToSpeech.OnInitListener {
    /**
     * Stays null if the constructor throws in onCreate, and onStart then never uses the system
     * engine.
     */
    private TextToSpeech textToSpeech = null;
    /**
     * Moves from DEFAULT to INITED or FAILED only in onInit, and onStart branches on it.
     */
    private LoadState state = LoadState.DEFAULT;
    private Intent pendingIntent = null;
    /**
     * Built only on supported devices below Ice Cream Sandwich (22050 Hz, mono, 16-bit PCM,
     * 4096-byte streaming buffer), so it is null elsewhere and onDestroy checks before releasing.
     */
    private AudioTrack audioTrack;

    public void onCreate() {
        try {
            this.textToSpeech = new TextToSpeech(this, this);
            if (DictionaryUtils.isSupportedDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
            }
        }
        catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
    }

    public void onDestroy() {
        if (this.textToSpeech != null) {
            this.textToSpeech.stop();
            this.textToSpeech.shutdown();
        }
        if (this.audioTrack != null) {
            this.audioTrack.release();
        }
    }

    /**
     * Called by the engine once its asynchronous start finishes. On success it replays any request
     * that onStart had parked, with startId 0.
     */
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            this.state = LoadState.INITED;
            if (this.pendingIntent != null) {
                this.onStart(this.pendingIntent, 0);
            }
        } else {
            this.state = LoadState.FAILED;
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onStart(Intent intent, int startId) {
        if (intent != null) {
            String text = intent.getExtras().getString("TEXT_TO_SPEECH");
            if (text != null) {
                String languageName = intent.getExtras().getString("LANGUAGE_NAME");
                // Reads the same preferences file as the Settings screen, and the default is false
                // when the key was never written.
                boolean preferInternal = this.getSharedPreferences(Settings.getPrefsName(this.getApplicationContext()), MODE_PRIVATE).getBoolean("prefer_internal_tts", false);
                boolean speakable = TtsPlayer.isSpeakable(intent.getExtras().getBoolean("DIRECTION"), text);
                // Stays false when the engine is null, still FAILED, or rejected the locale, and
                // it then blocks the system engine at the end.
                boolean languageSet = false;
                if (this.textToSpeech != null && languageName != "") {
                    if (this.state == LoadState.DEFAULT) {
                        // engine not initialised yet: the request is replayed from onInit
                        this.pendingIntent = intent;
                        return;
                    }
                    if (this.state == LoadState.INITED) {
                        Locale locale = new Locale(languageName);
                        if (this.textToSpeech.getLanguage() != locale) {
                            // Any result other than the two failure codes counts as success, for
                            // example an available language or country variant.
                            int result = this.textToSpeech.setLanguage(locale);
                            // language data missing or language not supported
                            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                                languageSet = true;
                            }
                        }
                    }
                }
                // useTtsPlayer true means speak through TtsPlayer. That happens when the text is speakable
                // and either the internal engine is preferred or the system engine lacks the
                // language. Unspeakable text falls to the system engine, and if it lacks the
                // language nothing is spoken.
                boolean useTtsPlayer = true;
                // Worked case: speakable text, no internal preference and a language that was set
                // gives the system engine. The same text in FAILED state keeps languageSet false
                // and so goes to TtsPlayer.
                if (speakable) {
                    if (!preferInternal) {
                        if (languageSet) {
                            useTtsPlayer = false;
                        }
                    }
                } else {
                    useTtsPlayer = false;
                }
                if (useTtsPlayer) {
                    int textId = intent.getExtras().getInt("TEXT_ID");
                    boolean direction = intent.getExtras().getBoolean("DIRECTION");
                    // A TEXT_ID of -1 keeps the intent's text, and any other id replaces it with
                    // the dictionary's speech word for that id.
                    if (textId != -1) {
                        Dictionary dictionary = Dictionary.get();
                        boolean general = false;
                        if (direction) {
                            // general becomes true only when direction is true and the dictionary
                            // file name contains "rom".
                            int romIndex = dictionary.getFile().indexOf("rom");
                            general = false;
                            if (-1 != romIndex) {
                                general = true;
                            }
                        }
                        text = dictionary.GetTTSWord(textId, direction, general);
                    }
                    TtsPlayer.speakText(text, direction);
                }
                if (!useTtsPlayer && languageSet) {
                    // QUEUE_FLUSH drops any speech still queued.
                    this.textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        }
    }

}
