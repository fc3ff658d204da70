package com.veldano.streaming;

import java.util.Date;

/**
 * Per-task callback for one upload; resultIndex selects the entry in uploadResults and
 * pendingIndex the slot in uploadTasks.
 */
class UploadTaskCallback implements R5BandwidthDetection.CallbackListener {
  final R5BandwidthDetection detection;
  final int resultIndex;
  final int pendingIndex;

  UploadTaskCallback(final R5BandwidthDetection detection, final int resultIndex, final int pendingIndex) {
    this.detection = detection;
    this.resultIndex = resultIndex;
    this.pendingIndex = pendingIndex;
  }

  /**
   * Called when single results returned by upload
   *
   * @param bytesUploaded Amount uploaded, in bits.
   */
  @Override
  public void onSuccess(final int bytesUploaded) {
    detection.logVerbose("Upload callback: Success (single) " + bytesUploaded);

    // Mark as complete
    final R5BandwidthDetection.TaskResult taskResult = detection.uploadResults.get(resultIndex);
    // A null entry is tolerated, but the pending slot is still cleared below so the task stops
    // counting as pending.
    if (taskResult != null) {
      detection.logVerbose("Upload callback: Result not null, will set state, bits, and completed");
      taskResult.state = R5BandwidthDetection.TaskState.COMPLETED;
      taskResult.bits = bytesUploaded;
      taskResult.completedAt = new Date();
    }

    // And mark task finished
    detection.logVerbose("Upload callback: Success nullifying pending upload task at index " + pendingIndex);
    // Clearing the slot is what lets the speed check count this task as finished; skipping it
    // would keep the check waiting.
    detection.uploadTasks.set(pendingIndex, null);
  }

  /**
   * Not used by upload tasks.
   */
  @Override
  public void onSuccess(final int bytesUploaded, final int totalTime) {}

  @Override
  public void onFailure(final Error error) {
    detection.logVerboseError("Error in checkUploadSpeed upload callback: " + error.getMessage());

    // Mark as failed
    final R5BandwidthDetection.TaskResult taskResult = detection.uploadResults.get(resultIndex);
    if (taskResult != null) {
      detection.logVerbose("Upload callback: Result not null, will set state");
      taskResult.state = R5BandwidthDetection.TaskState.FAILED;
    }

    // Pass failure to listener
    detection.logVerbose("Upload callback: Failure passing this up to mListener");
    // Every failed upload is passed to the current listener, so several failures can report more
    // than once.
    detection.getListener().onFailure(error);

    // And mark task finished
    detection.logVerbose("Upload callback: Failure nullifying pending upload task at index " + pendingIndex);
    detection.uploadTasks.set(pendingIndex, null);
  }
}
