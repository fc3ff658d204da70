/*
 * Runs the preference update on the job queue. fetchResponse sends the settings map for the
 * current user, pauses, and splits the returned preferences into PreferenceGroups. dispatchResult
 * then dismisses the saving dialog shown by SavePreferencesRunnable and invokes its callback, so
 * the runnable must show the dialog before this task is queued.
 */
package com.garlevio.android.voicestorm.notification;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences;

class SavePreferencesTask extends NetworkTask<NotificationTaskFragment.PreferenceGroups> {
    final SavePreferencesRunnable saveRunnable;
    final GenericDialogFragment[] dialogHolder;

    SavePreferencesTask(SavePreferencesRunnable saveRunnable, GenericDialogFragment[] dialogHolder) {
        this.saveRunnable = saveRunnable;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public DsApiResponse<NotificationTaskFragment.PreferenceGroups> fetchResponse() {
        long startTime = System.currentTimeMillis();
        DsApiResponse<DsApiUserNotificationPreferences> response =
                DsApiFacade.updateUserNotificationPreferences(
                        DsApiCurrentUser.getInstance().getUserId(),
                        this.saveRunnable.settings,
                        null, null, null, null,
                        null, null
                );
        ApiUtils.logResponse(NotificationTaskFragment.FRAGMENT_TAG, "postUserNotificationPreferences", response);
        // The pause is a full 2000 ms whenever the request took under two seconds, not just the
        // remainder: a 500 ms request returns after about 2500 ms, while a 2500 ms request returns
        // at once.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < 2000) {
            Utilities.pause(2000L);
        }
        return new DsApiResponse<>(NotificationTaskFragment.splitPreferences(response));
    }

    /**
     * Left empty because dispatchResult handles both outcomes in one place.
     */
    @Override
    protected void onSuccess() {
    }

    @Override
    protected void onFailure() {
    }

    /**
     * Overridden so that success and failure share one path, posted to the main thread as the
     * dialog and the callback touch views. The saving dialog is looked up again by tag, because a
     * configuration change may have replaced the instance shown originally.
     */
    @Override
    protected void dispatchResult(boolean success) {
        MAIN_HANDLER.post(() -> {
            this.dialogHolder[0] = (GenericDialogFragment) this.saveRunnable.fragment.getFragmentManager()
                    .findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG_KEY);
            if (this.dialogHolder[0] != null) {
                this.dialogHolder[0].dismiss();
            }
            if (this.saveRunnable.callback != null) {
                this.saveRunnable.callback.invoke(this.saveRunnable.fragment.getActivity(), getResponse().result);
            }
        });
    }
}
