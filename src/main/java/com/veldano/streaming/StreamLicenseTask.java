package com.veldano.streaming;

import com.veldano.streaming.config.R5Configuration;

/**
 * Runs SDK licensing once, then refreshes the target stream's metadata every two seconds while the
 * stream is in use.
 */
class StreamLicenseTask implements Runnable {
  final R5Stream stream;
  final R5Stream.RecordType recordType;
  final R5Configuration configuration;
  final String streamName;
  final R5Stream targetStream;

  StreamLicenseTask(final R5Stream stream, final R5Stream.RecordType recordType, final R5Configuration configuration,
                    final String streamName, final R5Stream targetStream) {
    this.stream = stream;
    this.recordType = recordType;
    this.configuration = configuration;
    this.streamName = streamName;
    this.targetStream = targetStream;
  }

  @Override
  public void run() {
    final int recordTypeInt = stream.recordTypeToInt(recordType);
    final String apiKey = configuration.getLicenseKey();

    // First check if we need to perform the SDK licensing
    if (stream.requiresSdkLicense() == 1) {
      if (apiKey != null && apiKey.length() > 0) {
        // Validate the license key for this bundle
        stream.validateSdkLicense(configuration.getBundleID(), configuration.getLicenseKey(),
                streamName, recordTypeInt);
      } else {
        // No license key: report the verification result directly
        stream.onSdkLicenseVerificationPublisher(0, streamName, stream.recordTypeToInt(recordType));
      }
    }

    // Update stream metadata until the stream is released
    while (stream._streamInUse) {
      // A failed validation stops the target stream and ends this loop.
      if (stream.sdkValidationFailed) {
        targetStream.stop();
        stream._streamInUse = false;
      }

      if (stream._networkIsReady) {
        targetStream.updateStreamMeta();
      }

      try {
        Thread.sleep(2000);
      } catch (final Exception e) {}
    }
  }
}
