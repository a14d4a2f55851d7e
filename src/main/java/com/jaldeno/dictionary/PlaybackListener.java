/*
 * Base playback listener: subclasses must handle the marker event, while periodic notifications
 * are ignored by default.
 */
package com.jaldeno.dictionary;

import android.media.AudioTrack;

public abstract class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener {

	@Override
	public abstract void onMarkerReached(AudioTrack track);

	@Override
	public void onPeriodicNotification(AudioTrack track) {

	}

}
