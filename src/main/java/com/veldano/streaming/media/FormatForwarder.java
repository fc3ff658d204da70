/*
 * Hands the first format reported to the target controller's format listener, then clears that
 * listener, so later formats are dropped until a new listener is set.
 */
package com.veldano.streaming.media;

import android.media.MediaFormat;

import com.veldano.streaming.event.R5FormatListener;

/**
 * 
 * Intended to only be used internally
 *
 */
class FormatForwarder implements R5FormatListener {

    final CodecConfigurer owner;

    FormatForwarder(CodecConfigurer o) {
      owner = o;
    }

    public void onFormat(MediaFormat format) {
      R5FormatListener target = owner.target.formatListener;
      if (target != null) {
        target.onFormat(format);
        owner.target.formatListener = null;
      }
    }
};
