/*
 * Performs one pass of the download speed check. Until thresholdMs has passed since startTime, it
 * keeps four downloads running. After that, it waits for active downloads to finish, converts the
 * bits recorded in detection.downloadResults into a Kbps figure for the current listener, and
 * shuts the download executor down. lastDownloadIndex carries the active count from one pass to
 * the next.
 */
package com.veldano.streaming;

import java.util.Date;
import java.util.Iterator;

class DownloadSpeedCheckTask implements Runnable {
  final R5BandwidthDetection detection;
  final Date startTime;
  final long thresholdMs;
  final String downloadUrl;

  DownloadSpeedCheckTask(final R5BandwidthDetection detection, final Date startTime, final long thresholdMs, final String downloadUrl) {
    this.detection = detection;
    this.startTime = startTime;
    this.thresholdMs = thresholdMs;
    this.downloadUrl = downloadUrl;
  }

  @Override
  public void run() {
    final long timeNow = new Date().getTime();
    final long timeDiff = timeNow - startTime.getTime();
    int pendingTasks = detection.getActiveDownloadCount();

    if (timeDiff >= thresholdMs) {
      // Check if done
      detection.logDebug("checkDownloadSpeed: Maybe done...");
      if (pendingTasks > 0) {
        // The wait is logged only when the active count differs from the previous pass, so passes
        // that see the same count stay quiet.
        if (pendingTasks != detection.lastDownloadIndex) {
          detection.logDebug("Waiting for " + pendingTasks + " pending download tasks to complete");
        }
      } else {
        detection.logDebug("checkDownloadSpeed: Done...");

        // Now get the final bitrate!
        final double totalTime = timeDiff / 1000.0;
        int result = 0;

        double totalBits = 0;
        final Iterator<R5BandwidthDetection.TaskResult> iter = detection.downloadResults.iterator();

        detection.logDebug("checkDownloadSpeed: Have " + detection.downloadResults.size() + " results");
        while (iter.hasNext()) {
          final R5BandwidthDetection.TaskResult taskResult = iter.next();
          totalBits += taskResult.bits;
        }

        detection.logDebug("checkDownloadSpeed: totalBits: " + totalBits + " and totalTime: " + totalTime);

        // Bits per second are divided by 1024 and rounded: 8,192,000 bits over 10.0 s give 819,200
        // b/s, reported as 800. The elapsed time includes any time spent waiting for the last
        // downloads.
        result = (int) Math.round(((totalBits / totalTime) / 1024));

        detection.logDebug("checkDownloadSpeed finished check with bandwidth of " + result + "Kbps");
        detection.getListener().onSuccess(result);

        detection.downloadExecutor.shutdown();
      }
    } else {
      // Not done, but attempt to add more...
      detection.logDebug("checkDownloadSpeed: Not done, will attempt to add more");
      while (pendingTasks < 4) {
        detection.logDebug("checkDownloadSpeed: Adding task");
        R5BandwidthDetection.launchDownload(detection, downloadUrl);
        // The count is read again after each launch, and the loop ends once it reaches four.
        pendingTasks = detection.getActiveDownloadCount();
      }
    }

    detection.lastDownloadIndex = pendingTasks;
  }
}
