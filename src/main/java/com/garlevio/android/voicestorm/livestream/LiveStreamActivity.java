/*
 * Plays a post's live stream. onCreate checks that the post is cached, builds the view and asks a
 * task fragment to start the stream; the reply comes back through onStartLiveStream. That callback
 * creates the stream from the server's answer, registers this activity as its listener, attaches
 * it to the video view and plays it by name. Connection events then drive the screen: streaming
 * hides the progress, errors end with the error result and closing ends normally. The stream field
 * is the shared state, set only in the callback and torn down in onDestroy.
 */
package com.garlevio.android.voicestorm.livestream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.databinding.ActivityLiveStreamBinding;
import com.garlevio.android.voicestorm.util.ConnectivityUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.toyota.one.R;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;

/**
 * The live stream player. It asks the server to start a view of the post's stream (startview),
 * then subscribes to the stream it is given and shows it in the video view. It is started for a
 * result by LiveStreamNavigator (directly or through the waiting room); on a failure it finishes
 * with RESULT_FIRST_USER + 1 and a message the navigator shows.
 */
public class LiveStreamActivity extends HelperActivity implements R5ConnectionListener {
  private static final String TAG = "LiveStreamActivity";

  private ActivityLiveStreamBinding binding;
  private R5Stream stream;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
    // A missing id or a post that is not in the cache ends the activity before any layout is set,
    // so binding stays null on this path.
    if (TextUtils.isEmpty(postId) || VoiceStormCache.getPost(postId) == null) {
      finishWithError(getString(R.string.live_stream_error_not_available));
      return;
    }
    binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_live_stream, null, false);
    setContentView(binding.getRoot());
    // thumbnailImage is the layout's cross button
    binding.thumbnailImage.setOnClickListener(v -> finish());
    binding.animatedStatusText.setText(R.string.live_stream_connecting);
    binding.progressBar.setVisibility(View.VISIBLE);
    // The request runs in a task fragment found or created in the fragment manager; the callback
    // is named by a string that must keep matching onStartLiveStream, which CallbackKeep marks.
    LiveStreamTaskFragment.findOrCreate(getSupportFragmentManager())
        .startLiveStream(postId, ConnectivityUtils.getConnectionType(this), createCallback("onStartLiveStream"));
  }

  @Override
  protected void onDestroy() {
    // The listener is removed first so no event is posted while the stream stops, and the video
    // view is detached before the reference is dropped.
    if (stream != null) {
      stream.removeListener();
      stream.stop();
      binding.videoView.attachStream(null);
      stream = null;
    }
    super.onDestroy();
  }

  @CallbackKeep
  void onStartLiveStream(DsApiResponse<DsApiStartLiveStream> response) {
    // A failed start ends with the same not-available message as a missing post.
    if (!ApiUtils.isSuccessful(response)) {
      finishWithError(getString(R.string.live_stream_error_not_available));
      return;
    }
    DsApiStartLiveStream startLiveStream = response.result;
    stream = LiveStreamConfigs.createStream(LiveStreamConfigs.createConfiguration(this, startLiveStream));
    stream.setListener(this);
    binding.videoView.attachStream(stream);
    stream.play(startLiveStream.streamName);
  }

  /**
   * Stream events arrive on the stream's threads; they are handled on the main thread.
   */
  @Override
  public void onConnectionEvent(R5ConnectionEvent event) {
    Log.d(TAG, "stream event " + event + ": " + event.message);
    runOnUiThread(() -> handleStreamEvent(event));
  }

  private void handleStreamEvent(@NonNull R5ConnectionEvent event) {
    // Events still queued once finishing has begun are dropped, so a late ERROR cannot call
    // setResult a second time and a late START_STREAMING touches nothing.
    if (isFinishing()) return;
    switch (event) {
      case START_STREAMING:
        binding.progressBar.setVisibility(View.GONE);
        binding.animatedStatusText.setVisibility(View.GONE);
        break;
      // A refused licence, a failed or timed-out connection: the stream cannot be played.
      case LICENSE_ERROR:
      case ERROR:
      case TIMEOUT:
        finishWithError(getString(R.string.live_stream_error_playback));
        break;
      // The broadcast ended or the server closed the stream.
      case CLOSE:
      case DISCONNECTED:
        finish();
        break;
      // Any other event leaves the screen as it is.
      default:
        break;
    }
  }

  /**
   * Sets RESULT_FIRST_USER + 1 with the message under BUNDLE_LIVE_STREAM_ERROR_MESSAGE; the plain
   * finish() calls elsewhere leave the default RESULT_CANCELED.
   */
  private void finishWithError(@NonNull String message) {
    Intent data = new Intent();
    data.putExtra("BUNDLE_LIVE_STREAM_ERROR_MESSAGE", message);
    setResult(Activity.RESULT_FIRST_USER + 1, data);
    finish();
  }
}
