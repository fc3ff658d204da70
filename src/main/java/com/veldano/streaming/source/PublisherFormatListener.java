package com.veldano.streaming.source;

import android.media.MediaFormat;

import com.veldano.streaming.event.r5fl;

/**
 * MediaFormat handler for publisher.
 *
 *
 */
class PublisherFormatListener implements r5fl {

	final R5Publisher publisher;
	
	PublisherFormatListener(R5Publisher publisher) {
		this.publisher = publisher;
	}
	
	@SuppressWarnings("deprecation")
    @Override
	public void omf(MediaFormat mediaFormat) {
    	
		// Add the video track.
		publisher.muxer.addVideoTrack(mediaFormat, publisher.videosource.getOrientation());
	}
	
}
