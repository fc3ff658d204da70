/*
 * Copies each encoded audio buffer and its BufferInfo, then queues the copies on the publisher's
 * muxer as an audio sample. The queued sample therefore does not share the encoder's buffer or
 * info object.
 */
package com.veldano.streaming.source;

import android.media.MediaCodec;

import com.veldano.streaming.event.R5BufferListener;

import java.nio.ByteBuffer;

/**
 * Sample listener for audio buffers.
 *
 *
 */
class AudioSampleListener implements R5BufferListener {

	final R5Publisher publisher;
	
	AudioSampleListener(R5Publisher publisher) {
		this.publisher = publisher;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onBuffer(ByteBuffer encodedData, MediaCodec.BufferInfo info) {
		// Make a copy.
        ByteBuffer bufCopy = ByteBuffer.allocate(encodedData.capacity());
        // Copying from position 0 takes the whole buffer up to its limit, so the unchanged offset
        // and size still locate the frame inside bufCopy.
        encodedData.position(0);
        bufCopy.put(encodedData);
        
        // The new BufferInfo separates the queued metadata from the info object passed in.
        MediaCodec.BufferInfo infoCopy = new MediaCodec.BufferInfo();
        infoCopy.offset = info.offset;
        infoCopy.size = info.size;
        infoCopy.presentationTimeUs = info.presentationTimeUs;
        infoCopy.flags = info.flags;
        
        publisher.muxer.queueAudioSample(bufCopy, infoCopy);

	}

}
