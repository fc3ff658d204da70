/*
 * Shows an urgent broadcast as a dialog over a transparent activity and, when the action button is
 * pressed, opens the broadcast or its newsletter. onCreate reads the notification id from the
 * intent; showNotificationPopup makes sure notification preferences are cached (via
 * fetchPreferencesThenShow and onPreferencesFetched), finishes if the UrgentBroadcastMobile
 * preference is disabled, then takes the notification from VoiceStormCache or fetches it, with the
 * answer arriving in onNotificationResponse. Ids arriving through onNewIntent wait in the static
 * pendingNotificationIds, and dismissing the dialog or some cache updates call showNextPending to
 * show the next one or finish. While popupActive is true, onPause pushes the activity back to the
 * top.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.ActivityCallback;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.databinding.StatusButtonBinding;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsPrioritySummary;
import com.toyota.one.R;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public class BroadcastPopupActivity extends HelperActivity implements VoiceStormCache.NotificationListener,
                                                                      View.OnClickListener,
                                                                      DialogInterface.OnDismissListener {
  /**
   * Static, so it outlives an instance that bringToFrontIfNotTop finishes and restarts; null and
   * empty both mean nothing is waiting, and showNextPending sets it back to null once drained.
   */
  private static Queue<Long> pendingNotificationIds;

  private static final String TAG = BroadcastPopupActivity.class.getName();

  @Override
  protected int getTitleResource() {
    return R.string.title_activity_broadcast_popup;
  }

  private AlertDialog dialog;
  /**
   * -1 when the intent lacks the extra; showNotificationPopup and onNewIntent treat negative ids
   * as missing.
   */
  Long notificationId;
  DsApiUserNotification notification;
  /**
   * Set in onCreate and cleared by finish, the action button, an error response or an invalid
   * session; while it is set, onPause schedules bringToFrontIfNotTop.
   */
  boolean popupActive;
  SpannableBuilder headlineBuilder;
  StatusButtonBinding binding;

  /**
   * Named by string in createCallback("fetchNotification") as the retry target, so renaming it
   * breaks that retry path. The request code passed here is the one onNotificationResponse matches
   * to pick out its own answer.
   */
  @CallbackKeep
  private void fetchNotification() {
    setLoadingVisible(true);
    NotificationTaskFragment.fetchUserNotification(this, notificationId, 2343454);
  }

  @Override
  public void onNotificationResponse(
          final com.garlevio.dsapi.rest.DsApiResponse response,
          int reason, Object extra) {
    setLoadingVisible(false);
    // Any error stops the popup from re-fronting itself, even for responses carrying a different
    // reason code.
    if (ErrorMessages.isError(response.error)) {
      popupActive = false;
    }
    if (reason == 2343454) {
      // For a broadcast type the app cannot show, its id is removed from the cached summary
      // section with the same priority, the summary is stored back with a toast, and the activity
      // finishes. This reads response.error.code, so response.error must be non-null for this
      // reason code, and the result is cast to DsApiUserNotification for its priority.
      if (UNSUPPORTED_BROADCAST_CODE.equals(response.error.code)) {
        final VoiceStormCache.NotificationState notificationSummaryHolder = VoiceStormCache.getNotificationSummary();
        for (DsApiUserNotificationsPrioritySummary section : notificationSummaryHolder.summary.notifications) {
          if (section.getPriority().equals(((DsApiUserNotification) response.result).getPriority()) &&
                  section.ids.remove(notificationId)) {
            VoiceStormCache.setNotificationSummary(notificationSummaryHolder);
            ViewUtils.showToast(getApplicationContext(),
                    getString(R.string.broadcast_popup_unsupported_broadcast));
          }
        }
        finish();
      } else if (!handleApiErrors(false,
              null,
              createCallback("fetchNotification"),
              response.error)) {
        // Reached when handleApiErrors returns false for this error; the message is shown as a
        // toast and the popup closes.
        ViewUtils.showToast(this, ErrorMessages.getErrorMessage(getApplicationContext(), null, response.error));
        finish();
      }
    }
  }

  private void showNotificationPopup() {
    // Preferences must be present before the UrgentBroadcastMobile check below;
    // fetchPreferencesThenShow re-enters this method through onPreferencesFetched once they
    // arrive.
    if (VoiceStormCache.preferenceGroupsNeedRefresh()) // if we don't have preferences, then get them then show
    {
      fetchPreferencesThenShow();
      return;
    }

    // Only the UrgentBroadcastMobile entry matters: enabled continues, disabled finishes without
    // showing, and if no entry has that id the popup is shown.
    for (DsApiUserNotificationPreference up : VoiceStormCache.getPreferenceGroups().mobilePreferences) {
      if (up.id.equals("UrgentBroadcastMobile")) {
        if (up.enabled) {
          break;
        } else {
          finish();
          return;
        }
      }
    }

    notification = VoiceStormCache.getNotification(notificationId);
    // When the notification is not cached, it is fetched by id if the id is valid; otherwise the
    // popup moves on. E.g. an intent without the extra gives -1, which logs and calls
    // showNextPending, and that finishes if nothing is queued.
    if (notification == null) {
      if (notificationId >= 0) {
        fetchNotification();
      } else {
        Log.e(TAG, "onCreate: no notificationId: " + getIntent().getExtras());
        showNextPending();
      }
      return;
    }

    // The same binding root is reused for every notification, and a view can have only one parent,
    // so it is detached from the previous dialog's container before being applied to a new
    // builder.
    if (binding.getRoot().getParent() instanceof ViewGroup) {
      ((ViewGroup) binding.getRoot().getParent()).removeAllViews();
    }
    setLoadingVisible(false);

    // The builder is shared across notifications, so it is cleared to drop the previous headline.
    headlineBuilder.clear();
    getThemeContext();

    Drawable icon = Utilities.getPriorityIcon(this,
            notification.getPriority());

    // The icon is scaled to the height of the headline's first character: e.g. a text height of 30
    // px with a 60×60 icon gives factor 0.5 and bounds 30×30. getTextBounds over 0..1 needs a
    // non-empty headline.
    if (icon != null) {
      // scale the priority icon to the height of the headline text
      Rect rect = new Rect();
      TextPaint textPaint = binding.messageText.getPaint();
      textPaint.getTextBounds(notification.broadcast.headline, 0, 1, rect);
      float textHeight = rect.height();
      float scaleFactor = textHeight / icon.getIntrinsicHeight();
      icon.setBounds(0,
              0,
              (int) (icon.getIntrinsicWidth() * scaleFactor),
              (int) textHeight);
      // The image span covers a single space placeholder, and the plain space appended after it
      // leaves a gap before the headline text.
      headlineBuilder.startSpanWithFlags(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      headlineBuilder.appendString(" ");
      headlineBuilder.endSpan();
      headlineBuilder.appendString(" ");
    }
    headlineBuilder.appendString(Utilities.fromHtml(notification.broadcast.headline));
    binding.messageText.setText(headlineBuilder.build());
    ViewUtils.setTextOrHide(binding.titleText, notification.broadcast.customMessage);
    binding.actionButton.setOnClickListener(this);
    // The label reads acknowledge while read confirmation is still pending, otherwise view.
    binding.actionButton.setText(getString(isAcknowledgeRequired() ? R.string.broadcast_cta_urgent_popup_acknowledge :
            R.string.broadcast_cta_view));

    getThemeContext();

    CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(this);
    builder.applyView(binding.getRoot());

    // The dialog can be cancelled only when no acknowledgement is needed; any dismissal reaches
    // onDismiss, which advances the queue.
    builder.applyCancelable(!isAcknowledgeRequired());
    builder.applyOnDismissListener(this);

    dialog = builder.show();
  }

  private void showNotification(long notificationId) {
    // The current id is stored first, so later cache updates and onNewIntent compare against the
    // notification being shown.
    this.notificationId = notificationId;
    showNotificationPopup();
  }

  @Override
  protected void onCreate(@Nullable Bundle inState) {
    super.onCreate(inState);
    // With an invalid session, setup stops before the binding, headline builder or cache observer
    // exist, and clearing popupActive stops onPause from re-fronting.
    if (getLifecycleHelper().resetIfSessionInvalid()) {
      popupActive = false;
      return;
    }

    getThemeContext();
    // The activity's own content is an empty FrameLayout; the real layout is inflated unattached
    // and shown inside the dialog.
    setContentView(new FrameLayout(this));
    binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_broadcast_popup, null, false);
    notificationId = getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L);
    headlineBuilder = new SpannableBuilder();

    popupActive = true;
    // Registered before the first show so cache updates for this notification reach
    // onNotificationUpdated; onDestroy unregisters.
    VoiceStormCache.registerNotificationObserver(this);
    showNotification(getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L));
  }

  /**
   * Compared against response.error.code in onNotificationResponse; it is the class name with the
   * suffix appended directly, no separator.
   */
  public static final String UNSUPPORTED_BROADCAST_CODE = TAG + "unsupported_broadcast";

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent does not switch the popup: a valid id that differs from the one shown is queued
    // once, and duplicates are ignored. E.g. while 5 is showing, receiving 7 twice leaves the
    // queue as [7].
    Long notificationId = intent.getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L);
    if (notificationId >= 0 && !notificationId.equals(this.notificationId)) {
      if (pendingNotificationIds == null) {
        pendingNotificationIds = new ArrayDeque<>(2);
      }
      if (!pendingNotificationIds.contains(notificationId)) {
        pendingNotificationIds.add(notificationId);
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Only an active popup pushes itself back on top, and only after the one-second delay in
    // bringToFrontIfNotTop.
    if (popupActive) {
      bringToFrontIfNotTop();
    }
  }

  @Override // DialogInterface.OnDismissListener
  public void onDismiss(DialogInterface dialog) {
    // The reference is cleared first, so a finish() reached through showNextPending does not
    // dismiss this dialog again.
    this.dialog = null;
    showNextPending();
  }

  private void setLoadingVisible(boolean visible) {
    binding.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onDestroy() {
    Log.i(TAG, "onDestroy " + popupActive);
    VoiceStormCache.unregisterNotificationObserver(this);
    super.onDestroy();
  }

  /**
   * Updates for other notifications are ignored. Event 0 advances the queue, event 1 advances only
   * when read confirmation is not requested, events 4 and 5 change nothing, and any other event
   * redraws the current notification.
   */
  @Override
  public void onNotificationUpdated(DsApiUserNotification notification,
          int notificationEvent,
          Bundle propertiesBundle) {
    if (!VoiceStormCache.notificationKey(notification).equals(notificationId)) {
      return;
    }
    setLoadingVisible(false);
    switch (notificationEvent) {
      case 0:
        showNextPending();
        break;
      case 1:
        if (!notification.readConfirmationRequested) {
          showNextPending();
        }
        break;
      case 4:
      case 5:
        break;
      default:
        showNotification(notificationId);
    }
  }

  @Override
  public void onSummaryUpdated(VoiceStormCache.NotificationState holder,
                 int actionSourceReason) {
    // intentional, empty
  }

  @Override
  public void onNotificationsPage(List<DsApiUserNotification> list,
                 DsApiCursors pagingInfo,
                 int actionSourceReason) {
    // intentional, empty
  }

  /**
   * Finishes when nothing is queued; otherwise it shows the oldest id and nulls the queue once it
   * is empty, e.g. [7, 9] shows 7 and leaves [9].
   */
  private void showNextPending() {
    if (pendingNotificationIds == null ||
            pendingNotificationIds.size() < 1) {
      finish();
      return;
    } else {
      showNotification(pendingNotificationIds.remove());
      if (pendingNotificationIds.size() < 1) {
        pendingNotificationIds = null;
      }
    }
  }

  /**
   * After one second, finds the last BroadcastPopupActivity in the helper's activity list; if that
   * is not the final entry, it finishes the instance and restarts it with its own intent to put it
   * on top. With no instance found, me stays null and nothing happens; with an empty list, -1
   * equals size-1 and the check is skipped.
   */
  private void bringToFrontIfNotTop() {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        List<AppCompatActivity> activities = HelperActivity.getActivities();
        int myClassIndex = -1;
        Activity me = null;
        for (int i = 0; i < activities.size(); i++) {
          Class activityClass = activities.get(i).getClass();
          if (activityClass.equals(BroadcastPopupActivity.class)) {
            myClassIndex = i;
            me = activities.get(i);
          }
        }
        if (myClassIndex != activities.size() - 1) {
          // leapfrog ourselves to the front and top
          if (me != null) {
            me.finish();
            me.startActivity(me.getIntent());
          }
        }
      }
    }, 1000L);
  }

  private void fetchPreferencesThenShow() {
    ActivityCallback callback = new ActivityCallback(
            "onPreferencesFetched");
    // Preferences are split by NotificationTaskFragment.splitPreferences and passed by name to
    // onPreferencesFetched on success and on failure, so that method decides using
    // preferenceGroups.response.
    VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<NotificationTaskFragment.PreferenceGroups>() {
      @Override
      public com.garlevio.dsapi.rest.DsApiResponse<NotificationTaskFragment.PreferenceGroups> fetchResponse() {
        final com.garlevio.dsapi.rest.DsApiResponse response = DsApiFacade.getUserNotificationPreferences(
                DsApiCurrentUser.getInstance().getUserId());
        String apiMethodString = "getUserNotificationsPreferences";
        ApiUtils.logResponse(BroadcastPopupActivity.TAG, apiMethodString, response);
        return new com.garlevio.dsapi.rest.DsApiResponse<>(NotificationTaskFragment.splitPreferences(response));
      }

      @Override
      protected void onSuccess() {
        if (callback != null) {
          callback.invoke(BroadcastPopupActivity.this, getResponse().result);
        }
      }

      @Override
      protected void onFailure() {
        if (callback != null) {
          callback.invoke(BroadcastPopupActivity.this, getResponse().result);
        }
      }
    });
  }

  @CallbackKeep
  private void onPreferencesFetched(final NotificationTaskFragment.PreferenceGroups preferenceGroups) {
    // On success the groups are stored in the cache and showing is retried; on failure
    // handleApiErrors gets fetchPreferencesThenShow as its retry callback.
    if (ApiUtils.isSuccessful(preferenceGroups.response)) {
      VoiceStormCache.setPreferenceGroups(preferenceGroups);
      showNotificationPopup();
    } else {
      handleApiErrors(true,
              null,
              createCallback("fetchPreferencesThenShow"),
              preferenceGroups.response.error);
    }
  }

  @Override
  public void onBackPressed() {
    // Back is ignored while an acknowledgement is outstanding, matching the non-cancelable dialog.
    if (notification != null && notification.readConfirmationRequested && notification.readConfirmationDate == null) {
      // intentional
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void finish() {
    Log.i(TAG, "onFinish");

    // The dialog is dismissed and popupActive cleared before finishing, so onPause does not
    // re-front an activity that is finishing.
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    popupActive = false;

    super.finish();
  }

  @Override
  protected int getThemeResource() {
    return R.style.TransparentTheme;
  }

  @Override
  public void onClick(View view) {
    BundleBuilder builder;
    // Only the call-to-action id is handled. The dialog is dismissed and popupActive cleared first
    // so the popup does not jump back over the screen being opened; the dismissal also reaches
    // onDismiss, which shows the next queued id or finishes. Both branches read the first entry of
    // notificationIds, so that list must be non-empty.
    if (view.getId() == R.id.call_to_action) {
      if (dialog != null) {
        dialog.dismiss();
        dialog = null;
      }
      popupActive = false;
      // A notification with a newsletter opens the newsletter viewer with Notifications as the up
      // destination; otherwise the broadcast detail screen opens.
      if (notification.broadcast.newsletter != null) {
        getThemeContext();
        builder = BundleBuilder.of();
        builder.putLongValue("com.garlevio.android.voicestorm.NotificationId",
                notification.notificationIds.get(0));
        builder.putLong("com.garlevio.android.voicestorm.BroadcastId", notification.broadcast.broadcastId);
        builder.putEnum("com.garlevio.android.voicestorm.Reason",
                DsApiEnums.UserActivityReasonEnum.Notification);
        builder.putLong("com.garlevio.android.voicestorm.ActivityId", notification.broadcast.broadcastId);
        builder.putString("com.garlevio.android.voicestorm.HomeUpActivity",
                ActivityNavigator.Destination.Notifications.toString());
        builder.putString("BUNDLE_NEWSLETTER_ID", notification.broadcast.newsletter.newsletterId);

        ActivityNavigator.openDestinationWithExtras(this,
                ActivityNavigator.Destination.ViewNewsletter,
                builder.getBundle());
      } else {
        getThemeContext();
        builder = BundleBuilder.of();
        builder.putLongValue("com.garlevio.android.voicestorm.NotificationId",
                notification.notificationIds.get(0));
        builder.putEnum("com.garlevio.android.voicestorm.Reason",
                DsApiEnums.UserActivityReasonEnum.Broadcast);
        builder.putLong("com.garlevio.android.voicestorm.ActivityId", notification.broadcast.broadcastId);
        builder.putLong("com.garlevio.android.voicestorm.BroadcastId", notification.broadcast.broadcastId);

        ActivityNavigator.openDestinationWithExtras(this,
                ActivityNavigator.Destination.ViewBroadcastDetail,
                builder.getBundle());
      }
    }
  }

  /**
   * True only while confirmation is requested and no confirmation date is set; it reads
   * notification without a null check, so it must be called only after one is loaded.
   */
  public boolean isAcknowledgeRequired() {
    return (notification.readConfirmationRequested && notification.readConfirmationDate == null);
  }
}
