/*
 * Relays each encoded buffer to the buffer listener that the configurer's target controller holds
 * when the buffer arrives, and drops the buffer when no listener is set.
 */
package com.veldano.streaming.media;

import android.media.MediaCodec;

import com.veldano.streaming.event.R5BufferListener;

import java.nio.ByteBuffer;

/**
 * 
 * Intended to only be used internally
 *
 */
class BufferForwarder implements R5BufferListener {

    final CodecConfigurer owner;

    BufferForwarder(CodecConfigurer o) {
      owner = o;
    }

  public void onBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info) {
    // Read on each call, so a listener swapped on the target applies from the next buffer.
    R5BufferListener target = owner.target.bufferListener;
    if (target != null) {
      target.onBuffer(buffer, info);
    }
  }
};
