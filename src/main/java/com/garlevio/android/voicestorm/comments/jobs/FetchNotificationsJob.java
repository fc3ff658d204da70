/*
 * Loads a page of the user's notifications in the New, Read and Acknowledged states and hands it
 * to VoiceStormCache. With neither cursor set the result goes to onNotificationsPage as a first
 * page, while a page bounded by sinceId or beforeId goes to onNotificationsPageSimple; failures
 * are reported to the cache and then logged.
 */
package com.garlevio.android.voicestorm.comments.jobs;

import android.content.Context;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;

import java.util.Arrays;

import com.birbit.android.jobqueue.Params;

// Retrieve the notifications
public class FetchNotificationsJob extends NetworkTask<DsApiUserNotifications> {

    private Long sinceId;
    private Long beforeId;
    private Integer pageSize;

    private int networkId;

    private static Params createOptions(int priority, String groupId) {
        final Params jobOptions = new Params(priority);
        jobOptions.addTags(groupId);
        return jobOptions;
    }

    /**
     * sinceId and beforeId may each be null; a null pageSize falls back to 50 when the request is
     * built.
     */
    public FetchNotificationsJob(Context context, int networkId, Long sinceId, Long beforeId, Integer pageSize, String fromLog) {
        super(context, createOptions(5, fromLog));
        this.networkId = networkId;
        this.sinceId = sinceId;
        this.beforeId = beforeId;
        this.pageSize = pageSize;
    }

    @Override
    public DsApiResponse<DsApiUserNotifications> fetchResponse() {
        DsApiResponse<DsApiUserNotifications> n =
                DsApiFacade.getUserNotifications(null,
                        Arrays.asList(DsApiEnums.UserNotificationState.New, DsApiEnums.UserNotificationState.Read,
                                DsApiEnums.UserNotificationState.Acknowledged), sinceId, beforeId,
                        pageSize == null ? 50 : pageSize);
        return n;
    }

    @Override
    protected void onSuccess() {
        // Both cursors null marks the initial load; any set cursor, such as sinceId null with
        // beforeId 900, takes the else branch.
        if (sinceId == null && beforeId == null) {
            VoiceStormCache.onNotificationsPage(response, networkId);
        } else {
            VoiceStormCache.onNotificationsPageSimple(response, networkId);
        }
    }

    @Override
    protected void onFailure() {
        // Reports the failure to the cache first, with null as the third argument, then logs the
        // same response.
        VoiceStormCache.notifyNotificationResponse(getResponse(), networkId, null);
        ApiUtils.logResponse(TAG, "GetNotificationsJob", getResponse());
    }
}
