/*
 * Holder with final fields that pairs a buffer and its BufferInfo with a muxer track index; it
 * keeps the references passed in, not copies.
 */
package com.veldano.streaming.source;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One encoded sample waiting in MediaMuxerWriter's queue, with the muxer track it goes to.
 */
class PendingSample {
	final ByteBuffer buffer;
	final MediaCodec.BufferInfo info;
	final int trackIndex;

	PendingSample(ByteBuffer buffer, MediaCodec.BufferInfo info, int trackIndex) {
		this.buffer = buffer;
		this.info = info;
		this.trackIndex = trackIndex;
	}
}
