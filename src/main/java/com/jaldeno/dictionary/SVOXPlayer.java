package com.jaldeno.dictionary;

import android.app.Service;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Bound as a started service only, since onBind returns null. Requests arrive through onStart, and
 * any request that comes before the engine reports back is held until onInit.
 */
public class SVOXPlayer
extends Service
implements TextToSpeech.OnInitListener {
    private TextToSpeech textToSpeech = null;
    private LoadState state = LoadState.DEFAULT;
    private Intent pendingIntent = null;
    private AudioTrack audioTrack;

    /**
     * The AudioTrack is made only on supported devices below API 14. Its arguments are
     * STREAM_MUSIC, 22050 Hz, mono, 16-bit PCM, a 4096-byte buffer and MODE_STREAM; 4096 bytes is
     * 2048 samples, about 93 ms. A RuntimeException leaves textToSpeech null or set, and
     * audioTrack unset.
     */
    public void onCreate() {
        try {
            this.textToSpeech = new TextToSpeech(this, this);
            if (DictionaryUtils.isSupportedDevice() && Build.VERSION.SDK_INT < 14) {
                this.audioTrack = new AudioTrack(3, 22050, 2, 2, 4096, 1);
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
     * 0 is TextToSpeech.SUCCESS. Only the last request stored while loading is replayed, with
     * startId 0. On failure the stored request is never replayed, and later requests skip the
     * engine.
     */
    public void onInit(int n) {
        if (n == 0) {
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

    public void onStart(Intent intent, int n) {
        if (intent != null) {
            String string = intent.getExtras().getString("TEXT_TO_SPEECH");
            if (string != null) {
                String string2 = intent.getExtras().getString("LANGUAGE_NAME");
                boolean bl = this.getSharedPreferences(Settings.getPrefsName(this.getApplicationContext()), 0).getBoolean("prefer_internal_tts", false);
                boolean bl2 = TtsPlayer.isSpeakable(intent.getExtras().getBoolean("DIRECTION"), string);
                boolean bl3 = false;
                if (this.textToSpeech != null && string2 != "") {
                    if (this.state == LoadState.DEFAULT) {
                        // engine not initialised yet: the request is replayed from onInit
                        this.pendingIntent = intent;
                        return;
                    }
                    if (this.state == LoadState.INITED) {
                        Locale locale = new Locale(string2);
                        if (this.textToSpeech.getLanguage() != locale) {
                            int n2 = this.textToSpeech.setLanguage(locale);
                            // -1 and -2: language data missing or language not supported
                            if (n2 != -1 && n2 != -2) {
                                bl3 = true;
                            }
                        }
                    }
                }
                // bl4 true means speak through TtsPlayer. That happens when the text is speakable
                // and either the internal engine is preferred or the system engine lacks the
                // language. Unspeakable text falls to the system engine, and if it lacks the
                // language nothing is spoken.
                boolean bl4 = true;
                if (bl2) {
                    if (!bl) {
                        if (bl3) {
                            bl4 = false;
                        }
                    }
                } else {
                    bl4 = false;
                }
                if (bl4) {
                    // TEXT_ID -1 keeps the raw extra text; any other id is replaced by the
                    // dictionary's TTS form of that entry.
                    int n4 = intent.getExtras().getInt("TEXT_ID");
                    boolean bl5 = intent.getExtras().getBoolean("DIRECTION");
                    if (n4 != -1) {
                        Dictionary dictionary = Dictionary.get();
                        boolean bl6 = false;
                        if (bl5) {
                            int n5 = dictionary.getFile().indexOf("rom");
                            bl6 = false;
                            if (-1 != n5) {
                                bl6 = true;
                            }
                        }
                        string = dictionary.GetTTSWord(n4, bl5, bl6);
                    }
                    TtsPlayer.speakText(string, bl5);
                }
                if (!bl4 && bl3) {
                    // Mode 0 is QUEUE_FLUSH, so any speech still queued is dropped.
                    this.textToSpeech.speak(string, 0, null);
                }
            }
        }
    }

}
