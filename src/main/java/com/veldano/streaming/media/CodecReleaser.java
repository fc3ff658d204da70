/*
 * Stops and releases the controller's audio track if present, then nulls it so a repeat run does
 * nothing.
 */
package com.veldano.streaming.media;

/**
 * 
 * Intended to only be used internally
 *
 */
class CodecReleaser implements Runnable {

    final R5AudioController controller;

    CodecReleaser (R5AudioController c) {
       controller = c;
    }

    public void run() {
      if (controller.audioTrack != null) {
        controller.audioTrack.stop();
        controller.audioTrack.release();
        controller.audioTrack = null;
      }
    }
};
