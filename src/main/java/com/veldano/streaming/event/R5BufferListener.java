/*
 * Callback for each encoded buffer, passed together with the codec's BufferInfo, which gives its
 * offset, size, presentation time and flags.
 */
package com.veldano.streaming.event;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Buffer listener: receives each encoded buffer an encoder puts out.
 */
public interface R5BufferListener {
	public void onBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info);
}
