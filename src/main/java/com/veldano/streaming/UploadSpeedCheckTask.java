/*
 * Performs one pass of the upload speed check. Until thresholdMs has passed since startTime, it
 * keeps four uploads running. After that, it waits until no uploads are active, sums the bits in
 * detection.uploadResults into a Kbps figure for the current listener, and shuts the upload
 * executor down.
 */
package com.veldano.streaming;

import java.util.Date;
import java.util.Iterator;

class UploadSpeedCheckTask implements Runnable {
  final R5BandwidthDetection detection;
  final Date startTime;
  final long thresholdMs;
  final String uploadUrl;

  UploadSpeedCheckTask(final R5BandwidthDetection detection, final Date startTime, final long thresholdMs, final String uploadUrl) {
    this.detection = detection;
    this.startTime = startTime;
    this.thresholdMs = thresholdMs;
    this.uploadUrl = uploadUrl;
  }

  @Override
  public void run() {
    final long timeNow = new Date().getTime();
    final long timeDiff = timeNow - startTime.getTime();
    int pendingTasks = detection.getActiveUploadCount();

    if (timeDiff >= thresholdMs) {
      // Check if done
      detection.logVerbose("checkUploadSpeed: Maybe done...");
      if (pendingTasks > 0) {
        // lastUploadIndex holds the active count from the previous pass, so the wait message is
        // logged only when that count changes.
        if (pendingTasks != detection.lastUploadIndex) {
          detection.logVerbose("Waiting for " + pendingTasks + " pending upload tasks to complete");
        }
      } else {
        detection.logVerbose("checkUploadSpeed: Done...");

        // Now get the final bitrate!
        final double totalTime = timeDiff / 1000.0;
        int result = 0;

        double totalBits = 0;
        final Iterator<R5BandwidthDetection.TaskResult> iter = detection.uploadResults.iterator();

        detection.logVerbose("checkUploadSpeed: Have " + detection.uploadResults.size() + " results");
        while (iter.hasNext()) {
          final R5BandwidthDetection.TaskResult taskResult = iter.next();
          totalBits += taskResult.bits;
        }

        detection.logVerbose("checkUploadSpeed: totalBits: " + totalBits + " and totalTime: " + totalTime);

        // For example, 4,096,000 bits over 8.0 s give 512,000 b/s, which divided by 1024 and
        // rounded is 500 Kbps. timeDiff is measured from startTime, so time spent waiting on the
        // last uploads lowers the result.
        result = (int) Math.round(((totalBits / totalTime) / 1024));

        detection.logVerbose("checkUploadSpeed finished check with bandwidth of " + result + "Kbps");
        detection.getListener().onSuccess(result);

        detection.uploadExecutor.shutdown();
      }
    } else {
      // Not done, but attempt to add more...
      detection.logVerbose("checkUploadSpeed: Not done, will attempt to add more");
      while (pendingTasks < 4) {
        detection.logVerbose("checkUploadSpeed: Adding task");
        detection.startUpload(uploadUrl);
        // The count is read again after every start, and the loop stops once it reaches four.
        pendingTasks = detection.getActiveUploadCount();
      }
    }

    detection.lastUploadIndex = pendingTasks;
  }
}
