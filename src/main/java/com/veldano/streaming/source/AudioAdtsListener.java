/*
 * Wraps each encoded audio buffer as an ADTS frame and hands it to the publisher's legacy muxer.
 * Each frame is a 7-byte header built by the audio controller for the payload size, followed by
 * the payload. Buffers whose flags equal the codec-config flag are skipped.
 */
package com.veldano.streaming.source;

import android.media.MediaCodec;

import com.veldano.streaming.event.R5BufferListener;

import java.nio.ByteBuffer;

/**
 * ADTS audio frame listener.
 *
 *
 */
class AudioAdtsListener implements R5BufferListener {

	final R5Publisher publisher;
	
	AudioAdtsListener(R5Publisher publisher) {
		this.publisher = publisher;
	}
	
	@Override
	public void onBuffer(ByteBuffer encodedData, MediaCodec.BufferInfo info) {
		if (info.flags != MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
			byte[] buffer = new byte[info.size + 7]; 
			// Reading through a duplicate leaves the caller's buffer position unchanged while the
			// payload is read from info.offset.
			ByteBuffer dupe = encodedData.duplicate();
			dupe.position(info.offset);
            System.arraycopy(publisher.stream.audioController.adtsHeader(info.size), 0, buffer, 0, 7);
			dupe.get(buffer, 7, info.size);
			// Add to stream to relay.
			publisher.legacyMuxer.writeAudio(buffer);
		}
	}

}
