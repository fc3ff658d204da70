/*
 * Routes an opened post to a screen by its live stream state. Completed broadcasts play as
 * ordinary full-screen video, running ones open the live player, and disconnected, preparing or
 * pending ones go to the waiting room or, for pending non-live posts, a dialog with the scheduled
 * times. Both live screens start for a result under one request code, and handleActivityResult,
 * called from the host activity's onActivityResult, consumes that result and shows any returned
 * error message.
 */
package com.garlevio.android.voicestorm.livestream;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.PostVideoUtils;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.toyota.one.R;

import java.util.Date;

public class LiveStreamNavigator {
  /**
   * Host activity that starts every screen and dialog and receives their results.
   */
  private Activity activity;

  public LiveStreamNavigator(Activity a) {
    activity = a;
  }

  // whether the post is a live stream
  private boolean isLiveStreamPost(DsApiPost post) {
    Date soon = new Date(System.currentTimeMillis() + 10*60*1000L);
    // The result depends only on the post's isLiveStream flag.
    if(post.isLiveStream) return true;
    return false;
  }

  public void openPost(DsApiPost post) {
    DsApiEnums.LiveStreamStateEnum state = post.getLiveStreamState();
    // Any state without a case here opens nothing.
    switch(state) {
      case Completed: // broadcast is over, show as a regular video post
        openVideoPost(post);
        break;
      case Disconnected:
        launchWaitingRoom(post);
        break;
      case Pending: // broadcast has not yet started
        // Pending posts flagged as live streams still go to the waiting room; the others only get
        // an informational dialog.
        if(isLiveStreamPost(post)) {
          launchWaitingRoom(post);
        } else {
          showPendingDialog(post);
        }
        break;
      case PreparingToRun:
        launchWaitingRoom(post);
        break;
      case Running:
        openLiveStreamActivity(post);
        break;
    }
  }

  private void openVideoPost(@NonNull DsApiPost post) {
    // A playable media entry is required; when none is found an error dialog replaces the player.
    DsApiPostMedia media = PostVideoUtils.findMediaWithCookies(post);
    if(media != null) {
      Intent intent = new Intent(activity, FullscreenVideoActivity.class);
      intent.putExtra("com.garlevio.android.voicestorm.VideoUrl", media.url);
      intent.putExtra("com.garlevio.android.voicestorm.VideoMime", media.mimeType);
      // Cookies are copied into a map so they can travel as an intent extra.
      intent.putExtra("com.garlevio.android.voicestorm.VideoCookies", Utilities.toHashMap(media.cookies));
      intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
      intent.putExtra("BUNDLE_ENABLE_FULLSCREEN_EXIT", false);
      activity.startActivity(intent);
    } else {
      GenericDialogFragment.showSimpleDialog(activity, activity.getString(R.string.live_stream_error_not_available), false);
    }
  }

  private void showPendingDialog(@NonNull DsApiPost post) {
    CharSequence start=null, end=null;
    // The message grows with the dates known: no start date gives the no-start text, a start alone
    // the start text, and start plus end the start-and-end text; an end date without a start is
    // ignored.
    int stringId = R.string.live_stream_pending_no_start;
    if(post.eventStartDate != null) {
      start = DateFormatter.DateFormatter3.formatDateTime(activity, post.eventStartDate);
      stringId = R.string.live_stream_pending_start;
      if(post.eventEndDate != null) {
        end = DateFormatter.DateFormatter3.formatDateTime(activity, post.eventEndDate);
        stringId = R.string.live_stream_pending_start_and_end;
      }
    }
    // Both dates are always passed as format arguments; String formatting ignores extra arguments
    // when the chosen text has fewer placeholders.
    GenericDialogFragment.showSimpleDialog(activity, activity.getString(stringId, start, end), false);
  }

  private void launchWaitingRoom(DsApiPost post) {
    Intent intent = new Intent(activity, LiveStreamWaitingRoomActivity.class);
    intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
    // Shares its request code with openLiveStreamActivity, and the waiting room forwards the live
    // player's result, so handleActivityResult sees results from either path under one code.
    activity.startActivityForResult(intent, 48265);
  }

  private void openLiveStreamActivity(@NonNull DsApiPost post) {
    Intent intent = new Intent(activity, LiveStreamActivity.class);
    intent.putExtra("com.garlevio.android.voicestorm.PostId", post.postId);
    activity.startActivityForResult(intent, 48265);
  }

  // call this from activity.onActivityResult, if it returns true, then your
  // result is done, we are handling it
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    boolean rv = false;
    // Any result with this request code counts as handled, including success and cancel.
    if(requestCode == 48265) {
      rv = true;
      // show a dialog with details of the error
      if(resultCode == Activity.RESULT_FIRST_USER+1 && data != null) {
        String errorMessage = data.getStringExtra("BUNDLE_LIVE_STREAM_ERROR_MESSAGE");
        if(!TextUtils.isEmpty(errorMessage)) {
          GenericDialogFragment.showSimpleDialog(activity, errorMessage, false);
        }
      }
    }
    return rv;
  }
}
