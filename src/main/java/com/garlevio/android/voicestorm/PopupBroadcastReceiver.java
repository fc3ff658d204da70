/*
 * Local-broadcast round trip for popups. sendNotificationBroadcast posts an intent carrying a
 * notification id. onReceive waits until the app reports it is ready, then opens the popup
 * destination with that intent's extras.
 */
package com.garlevio.android.voicestorm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;

public class PopupBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION = "INTENT.ACTION_" + PopupBroadcastReceiver.class.getName();

    public static void sendNotificationBroadcast(Context context, long notificationId) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION).putExtra("com.garlevio.android.voicestorm.NotificationId", notificationId));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the receiving context may not be an Activity,
        // and starting an activity from such a context requires a new task.
        VoiceStormApp.getInstance().runWhenReady(() -> {
            ActivityNavigator.launchDestination(context, ActivityNavigator.Destination.BroadcastPopup, intent.getExtras(), Intent.FLAG_ACTIVITY_NEW_TASK);
        });
    }
}
