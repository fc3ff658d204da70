package com.veldano.streaming.media;

import android.media.MediaFormat;

import com.veldano.streaming.event.r5fl;

/**
 * 
 * Intended to only be used internally
 *
 */
class FormatForwarder implements r5fl {

    final CodecConfigurer owner;

    FormatForwarder(CodecConfigurer o) {
      owner = o;
    }

    public void omf(MediaFormat format) {
      r5fl trgt = owner.target.cfo;
      if (trgt != null) {
        trgt.omf(format);
        // The target's format listener is cleared after its first call, so it fires at most once.
        owner.target.cfo = null;
      }
    }
};
