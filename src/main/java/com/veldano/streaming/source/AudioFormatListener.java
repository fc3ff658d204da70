/*
 * Passes the audio encoder's reported output format to the publisher's muxer as its audio track.
 */
package com.veldano.streaming.source;

import android.media.MediaFormat;

import com.veldano.streaming.event.R5FormatListener;

/**
 * Format listener for audio.
 *
 *
 */
class AudioFormatListener implements R5FormatListener {

	final R5Publisher publisher;
	
	AudioFormatListener(R5Publisher publisher) {
		this.publisher = publisher;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onFormat(MediaFormat mediaFormat) {
		 // Add the audio track.
		publisher.muxer.addAudioTrack(mediaFormat);
	}

}
