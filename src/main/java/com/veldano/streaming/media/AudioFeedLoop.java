/*
 * Background loop that keeps the controller's sample buffer topped up from the pending stream
 * while playing, and drains it to the audio track on every pass, until the controller's doRun flag
 * clears.
 */
package com.veldano.streaming.media;

import android.util.Log;

import com.veldano.streaming.event.R5PlaybackAudioHandler;

/**
 * 
 * Intended to only be used internally
 *
 */
class AudioFeedLoop implements Runnable {

    final R5AudioController controller;
    final short[] samples;
    final R5AudioController.SampleBuffer callback;

    AudioFeedLoop (R5AudioController c, short[] s, R5AudioController.SampleBuffer sb) {
       controller = c;
       samples = s;
       callback = sb;
    }

@Override
public void run() {
  while (controller.doRun) {
    boolean sleepSafe = false;
    // Samples are pulled only while playing and while fewer than one frame of samples is buffered,
    // so the buffer holds at most about one read ahead.
    if (controller.playing && controller.sampleBuffer.available() < R5AudioController.frameSize) {
      try {
        // buffer state is checked here but not acted on
        double delTime = controller.pendingStream.getStatsBufferedTime();
        if (delTime > controller.pendingStream.connection.getConfiguration().getBufferTime() + 0.01) {
        } else if (delTime < controller.pendingStream.connection.getConfiguration().getBufferTime() - 0.2) {
        } else {
          
        }
        // The same samples array is reused on every pass; a zero or negative count skips both the
        // handler and the buffer write.
        if (controller.pendingStream.getAudioSamples(samples, samples.length) > 0) {
          if (controller.playbackAudioHandler != null){
            double ts = controller.pendingStream.getPlayheadTime();
            R5PlaybackAudioHandler handler = controller.playbackAudioHandler;
            // The handler sees the samples and playhead time before they are queued for output.
            handler.processAudioPlayback(samples, samples.length, ts);
            controller.sampleBuffer.write(samples);
          } else {
            controller.sampleBuffer.write(samples);
          }
          sleepSafe = true;
        } else {
          Log.d(R5AudioController.LOG_TAG, "No audio received");
        }
      } catch (Exception e) {
        // Any failure is only logged, and the loop carries on with its next pass.
        Log.d(R5AudioController.LOG_TAG, String.valueOf(e.getMessage()));
        e.printStackTrace();
      }
    }
    // Runs even when not playing, so data already buffered keeps draining.
    controller.drainToTrack(callback);
    // A successful read shortens the pause to 2 ms so refills keep pace; otherwise the loop idles
    // for 5 ms.
    long sleepTime = sleepSafe ? 2 : 5;
    try {
      Thread.sleep(sleepTime);
    } catch (Exception e) {}
  }
}
};
