/*
 * Marker callback that stops whatever the current TtsPlayer is playing, if such a player exists.
 */
package com.jaldeno.dictionary;

import android.media.AudioTrack;

final class StopOnMarker extends PlaybackListener {
	@Override
	public final void onMarkerReached(AudioTrack track) {
		if (TtsPlayer.instance != null)
			TtsPlayer.instance.stopPlayback();
	}
}
