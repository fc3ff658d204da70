package com.veldano.streaming.media;

import android.media.MediaCodec;

import com.veldano.streaming.event.r5bl;

import java.nio.ByteBuffer;

/**
 * 
 * Intended to only be used internally
 *
 */
class BufferForwarder implements r5bl {

    final CodecConfigurer owner;

    BufferForwarder(CodecConfigurer o) {
      owner = o;
    }

  public void ob(ByteBuffer buffer, MediaCodec.BufferInfo info) {
    // Unlike the format listener, this one stays set and gets every buffer; buffers are dropped
    // while it is null.
    r5bl target = owner.target.mdo;
    if (target != null) {
      target.ob(buffer, info);
    }
  }
};
