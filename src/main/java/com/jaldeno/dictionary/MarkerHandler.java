/*
 * Handler that ignores what a message contains: on any message it passes the player's current
 * AudioTrack to the stored PlaybackListener.
 */
package com.jaldeno.dictionary;

import android.os.Handler;
import android.os.Message;

final class MarkerHandler extends Handler {
	final PlaybackListener callback;

	MarkerHandler(PlaybackListener callback) {
		this.callback = callback;
	}

	@Override
	public final void handleMessage(final Message msg) {
		callback.onMarkerReached(TtsPlayer.instance.audioTrack);
	}
}
