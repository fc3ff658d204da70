/*
 * Receives the result of the download half of a combined speed check, stores it on detection and
 * starts the upload half; errors are passed straight to detection.userListener.
 */
package com.veldano.streaming;

class SpeedCheckDownloadCallback implements R5BandwidthDetection.CallbackListener {
  final R5BandwidthDetection detection;
  final String uploadUrl;
  final double uploadSize;

  SpeedCheckDownloadCallback(final R5BandwidthDetection detection, final String uploadUrl, final double uploadSize) {
    this.detection = detection;
    this.uploadUrl = uploadUrl;
    this.uploadSize = uploadSize;
  }

  /**
   * Called when the download check finishes.
   *
   * @param bandwidthResult Calculated download bandwidth in kilobits per second.
   */
  @Override
  public void onSuccess(int bandwidthResult) {
    detection.downloadBandwidth = bandwidthResult;

    detection.logTrace("checkSpeeds finished download check with bandwidth of " + detection.downloadBandwidth + "Kbps");
    detection.logTrace("checkSpeeds setting mListener to be uploadListener");
    // The listener is swapped before the upload check starts, so the upload check reports its
    // result to the newly assigned listener instead of to this callback.
    R5BandwidthDetection.assignListener(detection, detection.defaultListener);

    // And now start the upload check
    try {
      detection.logTrace("checkSpeeds starting checkUploadSpeed");
      // An exception thrown while starting the upload check is only printed; no listener is told
      // of the failure.
      detection.checkUploadSpeed(uploadUrl, uploadSize);
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Not used by the download check.
   */
  @Override
  public void onSuccess(int bytesUploaded, int totalTime) {}

  @Override
  public void onFailure(final Error error) {
    detection.logTraceError("Error in checkSpeeds download callback: " + error.getMessage());
    detection.userListener.onFailure(error);
  }
}
