package com.veldano.streaming.source;

import android.media.MediaFormat;

import com.veldano.streaming.event.r5fl;

/**
 * Format listener for audio.
 *
 *
 */
class AudioFormatListener implements r5fl {

	final R5Publisher publisher;
	
	AudioFormatListener(R5Publisher publisher) {
		this.publisher = publisher;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void omf(MediaFormat mediaFormat) {
		 // Add the audio track.
		publisher.muxer.addAudioTrack(mediaFormat);
	}

}
