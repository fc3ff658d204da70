/*
 * Runs the summary request on one background thread and posts the response to the main looper, all
 * through a single shared instance.
 */
package com.garlevio.android.voicestorm;

import android.os.Handler;
import android.os.Looper;

import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Refreshes the signed-in user's notification summary in the background and hands it to
 * VoiceStormCache on the main thread. It counts as started from the first refresh until the
 * session is set up again (setStarted(false)).
 */
public class NotificationRefresher {
    private static final NotificationRefresher instance = new NotificationRefresher();

    /**
     * A single thread, so refreshes run one after another in the order requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean started;

    public static NotificationRefresher getInstance() {
        return instance;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * Fetches the notification summary and caches it.
     */
    public void refreshAll() {
        // Set before the request is queued, so isStarted reads true while the fetch is still
        // pending.
        started = true;
        // Read on the calling thread, so the request is for whoever was signed in when the refresh
        // was asked for.
        final Long userId = DsApiCurrentUser.getInstance().getUserId();
        executor.execute(() -> {
            final DsApiResponse<DsApiUserNotificationsSummary> response = DsApiFacade.getUserNotificationsSummary(userId);
            ApiUtils.logResponse("NotificationRefresher", "getUserNotificationsSummary", response);
            // Every response is handed over, whether or not the request succeeded.
            mainHandler.post(() -> VoiceStormCache.onNotificationSummary(response));
        });
    }
}
