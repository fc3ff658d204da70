/*
 * Queues background jobs for user notifications, broadcasts and notification preferences on the
 * app's messaging service job queue. Each result goes either into VoiceStormCache, which reports
 * to list listeners, or into a caller-supplied FragmentCallback. The static methods need only a
 * Context. Loading and saving preferences are instance methods because their callbacks receive
 * this fragment's activity. Raw preference responses pass through splitPreferences into
 * PreferenceGroups before any callback sees them, and stopping the fragment cancels queued jobs
 * matching FRAGMENT_TAG.
 */
package com.garlevio.android.voicestorm.notification;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity;
import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.comments.jobs.FetchNotificationsJob;
import com.garlevio.dsapi.rest.DsApiError;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.TagConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotificationTaskFragment extends TaskFragment {
    /**
     * Tag under which the single headless instance is registered with the FragmentManager; it also
     * labels log output and is the tag that onStop cancels by.
     */
    public static final String FRAGMENT_TAG = NotificationTaskFragment.class.getName()  + ".FRAGMENT_TAG";

    /**
     * Returns the instance already registered under FRAGMENT_TAG, or creates, retains and adds a
     * new one, so callers share one fragment and its pending work.
     */
    public static NotificationTaskFragment findOrCreate(FragmentManager fragmentManager) {
        NotificationTaskFragment fragment = (NotificationTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new NotificationTaskFragment();
            // Retaining the instance keeps it alive when the host activity is recreated.
            fragment.setRetainInstance(true);
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        }
        return fragment;
    }


    /**
     * On failure, position is passed through to VoiceStormCache so listeners can tell which list
     * slot the failed request belongs to.
     */
    public static void getUserNotificationsSummary(final Context context, final int position) {
        // Params(0) gives this job priority 0 in the birbit job queue; the other tasks here use
        // the NetworkTask constructor that takes only a context.
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiUserNotificationsSummary>(context,
                new Params(0)) {
            @Override
            public DsApiResponse<DsApiUserNotificationsSummary> fetchResponse() {
                return DsApiFacade.getUserNotificationsSummary(null);
            }

            @Override
            protected void onSuccess() {
                // Success hands the summary to the cache; position is only used on the failure
                // path.
                VoiceStormCache.onNotificationSummary(getResponse());
            }

            @Override
            protected void onFailure() {
                // Null as the last argument means no specific notification is tied to this
                // failure.
                VoiceStormCache.notifyNotificationResponse(getResponse(), position, null);

                ApiUtils.logResponse(FRAGMENT_TAG, "getUserNotificationsSummary", getResponse());
            }
        });
    }


    public static void fetchNotifications(final Context context, final Long previousNotificationId, final int position,
                                   final int limit) {
        // Paging is delegated to FetchNotificationsJob with previousNotificationId and limit
        // unchanged, and FRAGMENT_TAG is passed along as well, matching the tag onStop cancels by.
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(
                new FetchNotificationsJob(context, position, previousNotificationId, null, limit, FRAGMENT_TAG));
    }

    public static void fetchUserNotification(Context context, final Long notificationId, final int position) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiUserNotification>(context) {
            @Override
            public DsApiResponse<DsApiUserNotification> fetchResponse() {
                return DsApiFacade.getUserNotification(notificationId, null);
            }

            @Override
            protected void onFailure() {
                // The failure carries the requested id so listeners can match it to the row at
                // position.
                VoiceStormCache.notifyNotificationResponse(this.response, position, notificationId);
                ApiUtils.logResponse(FRAGMENT_TAG, "fetchUserNotification", getResponse());
            }

            // A successful HTTP response can still be treated as a failure. If VoiceStormCache
            // cannot handle the notification, a synthetic error with the unsupported-broadcast
            // code is attached, and the failure path is reported to listeners instead.
            @Override
            protected void onSuccess() {
                if (!VoiceStormCache.addNotification(this.response.result)) {
                    this.response.error = new DsApiError(BroadcastPopupActivity.UNSUPPORTED_BROADCAST_CODE);
                    VoiceStormCache.notifyNotificationResponse(this.response, position, notificationId);
                }
            }
        });
    }

    public static void postNotificationAcknowledge(
            Context context,
            final DsApiUserNotification notification,
            final DsApiEnums.NotificationActionSource source,
            final int position) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiSuccess>(context) {
            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                // All ids in notificationIds go in one request, so a grouped notification is
                // acknowledged as a whole, with source recording where the action came from.
                return DsApiFacade.markNotificationsRead(null, notification.notificationIds, null, source);
            }

            @Override
            protected void onSuccess() {
                // The cache changes only after the server confirms, so a failed request leaves the
                // group unread locally.
                VoiceStormCache.markGroupedRead(notification);
            }

            @Override
            protected void onFailure() {
                VoiceStormCache.notifyNotificationResponse(getResponse(), position, notification);

                ApiUtils.logResponse(FRAGMENT_TAG, "postNotificationAcknowledge", getResponse());
            }
        });
    }

    public static void dismissUserNotification(Context context, final DsApiUserNotification notification, final int position) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiSuccess>(context) {
            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                // Deletes every id held by the grouped notification in one call.
                return DsApiFacade.deleteNotifications(null, notification.notificationIds);
            }

            @Override
            protected void onSuccess() {
                // Although this is a delete, success is recorded through markReadConfirmed.
                VoiceStormCache.markReadConfirmed(notification);
            }

            @Override
            protected void onFailure() {
                // Unlike the summary, fetch and acknowledge failure paths, this one logs nothing.
                VoiceStormCache.notifyNotificationResponse(getResponse(), position, notification);
            }
        });
    }

    /**
     * Removes the broadcast link for notificationId and hands the raw response to callback on both
     * success and failure, so the callback must tell the outcomes apart from the response itself.
     */
    public static void deleteUserNotification(HelperActivity helperActivity, final Long notificationId, final FragmentCallback callback) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiSuccess>(helperActivity) {
            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return DsApiFacade.deleteBroadcastLink(notificationId, null);
            }

            @Override
            protected void onSuccess() {
                callback.invoke(helperActivity, getResponse());
            }

            @Override
            protected void onFailure() {
                callback.invoke(helperActivity, getResponse());
            }
        });
    }

    /**
     * Same pattern as deleteUserNotification, but removes the recipient entry for
     * broadcastInfo.id.
     */
    public static void dismissBroadcast(HelperActivity helperActivity, final DsApiBroadcastInfo broadcastInfo, final FragmentCallback callback) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiSuccess>(helperActivity) {
            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return DsApiFacade.deleteBroadcastRecipient(broadcastInfo.id, null);
            }

            @Override
            protected void onSuccess() {
                callback.invoke(helperActivity, getResponse());
            }

            @Override
            protected void onFailure() {
                callback.invoke(helperActivity, getResponse());
            }
        });
    }

    /**
     * Preferences split by delivery channel, kept next to the raw response so callers can still
     * inspect its error; both lists start empty, so an unsuccessful response yields empty lists
     * rather than null.
     */
    public static class PreferenceGroups {
        public List<DsApiUserNotificationPreference> emailPreferences = new ArrayList<>();
        public List<DsApiUserNotificationPreference> mobilePreferences = new ArrayList<>();
        public DsApiResponse<DsApiUserNotificationPreferences> response;

        public PreferenceGroups(DsApiResponse<DsApiUserNotificationPreferences> response) {
            this.response = response;
        }
    }

    /**
     * Sorts preferences by the exact, case-sensitive category strings "Mobile" and "Email" and
     * drops any other category; for example, preferences in categories Mobile, Email and Web give
     * one mobile entry, one email entry and nothing for Web.
     */
    @WorkerThread
    public static PreferenceGroups splitPreferences(DsApiResponse<DsApiUserNotificationPreferences> response) {
        PreferenceGroups result = new PreferenceGroups(response);
        if (ApiUtils.isSuccessful(response)) {
            for (DsApiUserNotificationPreference preference : response.result.preferences) {
                String category = preference.category;
                switch (category) {
                    case "Mobile":
                        result.mobilePreferences.add(preference);
                        break;
                    case "Email":
                        result.emailPreferences.add(preference);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Fetches the current user's preferences and delivers a PreferenceGroups to callback; a null
     * callback is allowed and the result is then dropped.
     */
    public void loadUserNotificationPreferences(final FragmentCallback callback) {
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<PreferenceGroups>() {
            @Override
            public DsApiResponse<PreferenceGroups> fetchResponse() {
                DsApiResponse<DsApiUserNotificationPreferences> response =
                        DsApiFacade.getUserNotificationPreferences(DsApiCurrentUser.getInstance().getUserId());

                ApiUtils.logResponse(FRAGMENT_TAG, "postUserNotificationPreferences", response);
                // The underlying response, successful or not, is wrapped inside the groups, so
                // callbacks read the real outcome from the groups' response field.
                return new DsApiResponse<>(splitPreferences(response));
            }


            @Override
            protected void onSuccess() {
                if (callback != null) {
                    // Both paths hand the same PreferenceGroups result to the callback together
                    // with this fragment's current activity.
                    callback.invoke(NotificationTaskFragment.this.getActivity(), getResponse().result);
                }
            }

            @Override
            protected void onFailure() {
                if (callback != null) {
                    callback.invoke(NotificationTaskFragment.this.getActivity(), getResponse().result);
                }
            }
        });
    }

    /**
     * The runnable goes through runOrQueue, inherited from TaskFragment, instead of running
     * directly; it needs the fragment's activity to show its dialog.
     */
    public void savePreferences(Map<String, Boolean> settings, FragmentCallback callback) {
        runOrQueue(new SavePreferencesRunnable(this, settings, callback));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels, in the background, queued jobs that match FRAGMENT_TAG once the fragment stops.
        VoiceStormApp.getInstance().getMessagingService().cancelJobsInBackground(null, TagConstraint.ANY, FRAGMENT_TAG);
    }
}
