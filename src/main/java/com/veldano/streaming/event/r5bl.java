package com.veldano.streaming.event;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Buffer listener: receives each encoded buffer an encoder puts out.
 */
public interface r5bl {
	public void ob(ByteBuffer buffer, MediaCodec.BufferInfo info);
}
