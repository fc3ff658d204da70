/*
 * Receives the upload half of a combined speed check, stores it, and reports both bandwidth
 * figures through the two-argument onSuccess; failures go to detection.userListener.
 */
package com.veldano.streaming;

class SpeedCheckUploadCallback implements R5BandwidthDetection.CallbackListener {
  final R5BandwidthDetection detection;

  SpeedCheckUploadCallback(final R5BandwidthDetection detection) {
    this.detection = detection;
  }

  @Override
  public void onSuccess(final int bytesUploaded, final int totalTime) {}

  /**
   * Called when single results returned by upload
   *
   * @param bandwidthResult Calculated upload bandwidth in kilobits per second.
   */
  @Override
  public void onSuccess(final int bandwidthResult) {
    detection.uploadBandwidth = bandwidthResult;

    detection.logTrace("checkSpeeds finished upload check with bandwidth of " + detection.uploadBandwidth + "Kbps");
    detection.logTrace("checkSpeeds resetting mListener to be original");
    // The user listener is restored first, so the getListener() call below returns it and the
    // combined result reaches the caller.
    R5BandwidthDetection.assignListener(detection, detection.userListener);

    // Finally, let's give the final results back!
    detection.logTrace("checkSpeeds calling onSuccesss (double)");
    detection.getListener().onSuccess(detection.downloadBandwidth, detection.uploadBandwidth);
  }

  @Override
  public void onFailure(final Error error) {
    detection.logTraceError("Error in checkSpeeds upload callback: " + error.getMessage());
    detection.userListener.onFailure(error);
  }
}
