/*
 * Shows a waiting screen for a live stream post, filling in the scheduled time and date from the
 * cached post, and watches that post for changes. When a post update or state event reports the
 * stream as running, it opens the live player after a one-second delay and finishes itself,
 * forwarding the player's result to whoever started the waiting room. A welcome dialog appears
 * when DsApiPersister.tryMarkShown allows it, and the observer registered in onCreate is removed
 * in onDestroy.
 */
package com.garlevio.android.voicestorm.livestream;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.databinding.LiveStreamWaitingRoomBinding;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.LanguageManager;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.crypto.DsApiPersister;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.toyota.one.R;

public class LiveStreamWaitingRoomActivity extends HelperActivity implements VoiceStormCache.PostListener {
  /**
   * Set by the first scheduleOpenLiveStream call and never cleared, so each activity instance
   * posts at most one open.
   */
  private boolean openScheduled;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    String postId = intent.getStringExtra("com.garlevio.android.voicestorm.PostId");
    // With no post id or no cached post, onCreate ends early with no layout set and no observer
    // registered.
    if(TextUtils.isEmpty(postId)) return;
    DsApiPost post = VoiceStormCache.getPost(postId);
    if(post == null) return;
    // Inflated, then set: the screen's frame (HelperActivity) holds the layout, so the content
    // view's first child is not the layout's root.
    LiveStreamWaitingRoomBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_live_stream_waiting_room, null, false);
    setContentView(binding.getRoot());
    // The status banner stays hidden on this screen.
    binding.statusBanner.setVisibility(View.GONE);
    binding.setPost(post);
    if(post.eventStartDate != null) {
      // The time goes into timeView, while the date is inserted into the localized title format.
      CharSequence time = DateFormatter.DateFormatter3.formatTime(post.eventStartDate);
      binding.timeView.setText(time);
      CharSequence date = DateFormatter.DateFormatter3.formatDate(post.eventStartDate);
      binding.titleView.setText(String.format(LanguageManager.getCurrentLocale(), getString(R.string.live_stream_waiting_date_format), date));
    } else {
      // Without a start date both the time and the title are hidden rather than left empty.
      binding.timeView.setVisibility(View.GONE);
      binding.titleView.setVisibility(View.GONE);
    }
    // Tapping the avatar view finishes the activity.
    binding.avatarView.setOnClickListener(this::onCloseClicked);
    VoiceStormCache.PostObservable po = VoiceStormCache.getPostObservable(postId);
    if(po != null) {
      // Registration makes the listener callbacks below fire for this post; onDestroy removes it.
      po.registerObserver(this);
    }
    // Called after the layout is set, so the dialog shows over the waiting screen.
    if(shouldShowWelcomeDialog()) {
      showWelcomeDialog();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the welcome dialog so it does not outlive this screen.
    AlternativeDialogFragment.dismissExisting(getSupportFragmentManager());
    Intent intent = getIntent();
    String postId = intent.getStringExtra("com.garlevio.android.voicestorm.PostId");
    if(!TextUtils.isEmpty(postId)) {
      VoiceStormCache.PostObservable po = VoiceStormCache.getPostObservable(postId);
      // Unregisters only when registered, since onCreate may have returned before registering.
      if(po != null && po.isRegistered(this)) {
        po.unregisterObserver(this);
      }
    }
  }

  private void onCloseClicked(View v) {
    finish();
  }

  @Override
  public void onSurveyResults(@NonNull DsApiPost post, @NonNull DsApiSurveyResults results) {
  }

  @Override
  public void onPostRefreshed(@NonNull DsApiPost post) {
  }

  // once the stream is running, open up the live stream player
  @Override
  public void onPostAdded(@NonNull DsApiPost post) {
    // Both callbacks can fire for one change, so only the first schedules an open; the state is rechecked
    // here.
    if(post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running) {
      scheduleOpenLiveStream(post);
    }
  }

  @Override
  public void onLiveStreamState(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum lsse) {
    // Reached through the observable notified by LiveStreamStateListener when a relay event
    // arrives.
    if(lsse == DsApiEnums.LiveStreamStateEnum.Running) {
      scheduleOpenLiveStream(post);
    }
  }

  @Override
  public void onPostAction(@NonNull DsApiPost post, int actionId, Object... params) {
  }

  @Override
  public void onPostsReset() {}

  @Override
  public void onPostResponse(DsApiResponse response, int callbackId, Object param) {
  }

  // open the live stream player after a one second delay
  private void scheduleOpenLiveStream(@NonNull final DsApiPost post) {
    // A second call, e.g. from onPostAdded after onLiveStreamState for the same change, returns
    // here.
    if(openScheduled) return;
    openScheduled = true;
    // Posted to the main looper, so the launch runs on the UI thread about 1000 ms later.
    new Handler(getMainLooper()).postDelayed(()-> openLiveStream(post), 1000);
  }

  private void openLiveStream(@NonNull DsApiPost post) {
    launchLiveStream(post);
  }

  private boolean shouldShowWelcomeDialog() {
    getLifecycleHelper();
    // The helper's result for this key alone decides whether the welcome dialog is shown.
    return DsApiPersister.tryMarkShown(this, "tooltip_id_show_live_stream_welcome_dialog");
  }

  private void showWelcomeDialog() {
    AlternativeDialogFragment.Builder builder = new AlternativeDialogFragment.Builder();
    builder.setTitleRes(R.string.live_stream_waiting_welcome_title);
    builder.setMessageRes(R.string.live_stream_waiting_welcome_message);
    builder.setPositiveButtonRes(android.R.string.ok);
    builder.show(getSupportFragmentManager());
  }

  private void launchLiveStream(@NonNull DsApiPost post) {
    getLifecycleHelper();
    Intent intent = new Intent(this, LiveStreamActivity.class);
    intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
    // Forwards the player's result to the activity that started this waiting room for a result, so
    // the navigator's request code still applies.
    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    startActivity(intent);
    // Finishing removes the waiting room, so leaving the player does not return to it.
    finish();
  }
}
