/*
 * Makes the given stream the controller's pending stream, initialises playback, then marks it
 * playing and starts the controller only when it is not already running.
 */
package com.veldano.streaming.media;

import com.veldano.streaming.R5Stream;

/**
 * 
 * Intended to only be used internally
 *
 */
class StreamStarter implements Runnable {

    final R5AudioController controller;
    final R5Stream stream;

    StreamStarter (R5AudioController c, R5Stream s) {
       controller = c;
       stream = s;
    }

    public void run() {
      controller.pendingStream = stream;
      controller.InitPlayback();
      // Set last, after the stream is stored, because the feed loop reads pendingStream only while
      // playing is true.
      controller.playing = true;
      if (!controller.isControllerRunning()) {
        controller.StartController();
      }
    }
};
