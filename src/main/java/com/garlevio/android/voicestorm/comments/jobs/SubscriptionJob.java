/*
 * Switches a subscribe flag for the given userId through the API and records it in
 * VoiceStormCache. With subscribe true fetchResponse calls updateUserActivity, otherwise
 * removeDiscussionLike, both with userId as the first argument; success stores the flag through
 * setPostLiked and failure goes to notifyPostResponse for this network and id.
 */
package com.garlevio.android.voicestorm.comments.jobs;

import android.content.Context;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import com.birbit.android.jobqueue.Params;

public class SubscriptionJob extends NetworkTask<DsApiSuccess> {

    private String userId;
    private boolean subscribe;
    private int networkId;

    /**
     * Tags the job with the caller's string so the queue can find or cancel it by that tag; the
     * constructor fixes priority at 5.
     */
    private static Params createOptions(int priority, String groupId) {
        final Params jobOptions = new Params(priority);
        jobOptions.addTags(groupId);
        return jobOptions;
    }

    public SubscriptionJob(Context context, int networkId, String userId, boolean subscribe, String fromLog) {
        super(context, createOptions(5, fromLog));
        this.networkId = networkId;
        this.userId = userId;
        this.subscribe = subscribe;
    }

    @Override
    public DsApiResponse<DsApiSuccess> fetchResponse() {
        if (subscribe) {
            return DsApiFacade.updateUserActivity(userId, DsApiEnums.UserActivitySourceEnum.Android,
                    DsApiEnums.UserActivityReasonEnum.Organic, null, null);
        }
        return DsApiFacade.removeDiscussionLike(userId, DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic, null, null);
    }

    @Override
    protected void onSuccess() {
        // The flag is written to the cache only after the server call succeeds.
        VoiceStormCache.setPostLiked(userId, subscribe);
    }

    @Override
    protected void onFailure() {
        VoiceStormCache.notifyPostResponse(networkId, userId, getResponse());
    }
}
