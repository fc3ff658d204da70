/*
 * Adds the video encoder's reported output format to the publisher's muxer as its video track. The
 * current video source's orientation is passed as the orientation argument.
 */
package com.veldano.streaming.source;

import android.media.MediaFormat;

import com.veldano.streaming.event.R5FormatListener;

/**
 * MediaFormat handler for publisher.
 *
 *
 */
class PublisherFormatListener implements R5FormatListener {

	final R5Publisher publisher;
	
	PublisherFormatListener(R5Publisher publisher) {
		this.publisher = publisher;
	}
	
	@SuppressWarnings("deprecation")
    @Override
	public void onFormat(MediaFormat mediaFormat) {
    	
		// Add the video track.
		publisher.muxer.addVideoTrack(mediaFormat, publisher.videosource.getOrientation());
	}
	
}
