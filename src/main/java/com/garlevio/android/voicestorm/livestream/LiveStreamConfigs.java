/*
 * Turns the server's start-live-stream reply into the streaming library's objects.
 * createConfiguration maps host, port, context name, buffer time, stream name and license key onto
 * an RTSP configuration, adds a parameter string carrying the token, and sets the app's package
 * name as bundle ID. createStream then wraps a finished configuration in a connection and a stream
 * with info-level logging.
 */
package com.garlevio.android.voicestorm.livestream;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.crypto.DsApiPersister;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;

public class LiveStreamConfigs {
  /**
   * Always returns null, so the start-view request in LiveStreamTaskFragment sends a null SDK
   * version.
   */
  @Nullable
  public static String getSdkVersion() {
    return null;
  }

  public static R5Configuration createConfiguration(@NonNull Context context, @NonNull DsApiStartLiveStream startLiveStream) {
    // Fallback used only when the reply's ports map has no "rtsp" key; an entry such as rtsp=9000
    // replaces it.
    int rtspPort = 8554;
    if(startLiveStream.ports.containsKey("rtsp")) {
      rtspPort = startLiveStream.ports.get("rtsp");
    }
    R5Configuration rv = new R5Configuration(R5StreamProtocol.RTSP, startLiveStream.host, rtspPort, startLiveStream.contextName);
    rv.setBufferTime(startLiveStream.bufferTimeSeconds);
    rv.setStreamName(startLiveStream.streamName);
    rv.setLicenseKey(startLiveStream.licenseKey);
    rv.setParameters(buildParameters(startLiveStream));

    // The bundle ID is set only when package info is found; otherwise it is left unset here.
    PackageInfo pi = DsApiPersister.getPackageInfo(context);
    if(pi != null) {
      rv.setBundleID(pi.packageName);
    }
    return rv;
  }

  public static R5Stream createStream(@NonNull R5Configuration cfg) {
    // setup everything for our R5 stream
    R5Connection connection = new R5Connection(cfg);
    R5Stream stream = new R5Stream(connection);
    stream.setLogLevel(R5Stream.LOG_LEVEL_INFO);
    return stream;
  }

  @NonNull
  private static String buildParameters(@NonNull DsApiStartLiveStream startLiveStream) {
    // Produces semicolon-separated key=value pairs, e.g. token abc and stream s1 give
    // "token=abc;stream=s1;activitySource=Android"; a null field appears as the text "null".
    StringBuilder b = new StringBuilder();
    b.append("token=").append(startLiveStream.token);
    b.append(";stream=").append(startLiveStream.streamName);
    b.append(";activitySource=Android");
    return b.toString();
  }
}
