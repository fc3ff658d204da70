/*
 * Shows a saving dialog on the fragment's activity, then queues a SavePreferencesTask that sends
 * the settings and later dismisses the dialog and invokes the callback.
 */
package com.garlevio.android.voicestorm.notification;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.toyota.one.R;

import java.util.Map;

class SavePreferencesRunnable implements Runnable {
    final NotificationTaskFragment fragment;
    final FragmentCallback callback;

    final Map settings;

    SavePreferencesRunnable(NotificationTaskFragment fragment, Map settings, FragmentCallback callback) {
        this.fragment = fragment;
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A one-element array lets the task swap in the dialog instance it finds again by tag when
        // the save completes.
        final GenericDialogFragment[] dialogHolder = {
                GenericDialogFragment.showNonRetainedDialog(this.fragment.getActivity(),
                        this.fragment.getString(R.string.notification_settings_saving), false)
        };
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new SavePreferencesTask(this, dialogHolder));
    }
}
