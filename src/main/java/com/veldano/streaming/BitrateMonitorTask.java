/*
 * Runs on its own thread: it resolves the connection host and starts the stream, then, every two
 * seconds while the stream is in use, it blends a new bitrate reading into a running average and
 * logs the average and a packet count derived from it.
 */
package com.veldano.streaming;

import android.util.Log;

/**
 * Polls and logs the stream bitrate while the stream is in use.
 */
class BitrateMonitorTask implements Runnable {
  final R5Stream stream;
  final R5Stream remoteStream;

  BitrateMonitorTask(final R5Stream stream, final R5Stream remoteStream) {
    this.stream = stream;
    this.remoteStream = remoteStream;
  }

  @Override
  public void run() {
    stream.connection.getConfiguration().tryConvertURL();
    stream.startStream(new R5Stream.StreamConfiguration(null, remoteStream));

    // Log the smoothed bitrate until the stream is released
    while (stream._streamInUse) {
       // Clearing _streamInUse ends the loop after the current pass; remoteStream is stopped
       // first.
       if (stream.sdkValidationFailed) {
         remoteStream.stop();
         stream._streamInUse = false;
       }

      if (stream._networkIsReady) {
        Log.d("R5Stream", "network");
        final double rawBitrate = stream.getBitrateSmoothed();
        // This is an exponential average that keeps 95% of the old value: an old value of
        // 1,000,000 and a reading of 2,000,000 give 1,050,000, logged as 1050.0.
        final double newRate = 0.95F * stream.smoothedBitrate + 0.05F * rawBitrate;
        stream.smoothedBitrate = newRate;
        Log.d("R5Stream", "Bitrate: " + (stream.smoothedBitrate / 1000.0));

        // For example, 1,050,000 / 578 × 0.4 ≈ 727, and any result below 200 is raised to 200.
        double newFrames = stream.smoothedBitrate / (double) 578;
        newFrames = .4F * newFrames;
        if (newFrames < 200) { // Don't set too low
          newFrames = 200;
        }

        Log.d("R5Stream", "Packet count: " + newFrames);
      }

      try {
        Thread.sleep(2000);
      } catch (final Exception e) {}
    }
  }
}
