/*
 * Posts a new comment on a post as a queued network task, then mirrors the outcome into
 * VoiceStormCache. fetchResponse builds the create request from the held comment, onSuccess stores
 * the comment the server returned, and onFailure passes the failed response to the comment page
 * for this network, post and parent.
 */
package com.garlevio.android.voicestorm.comments.jobs;

import android.content.Context;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import com.birbit.android.jobqueue.Params;

public class AddCommentJob extends NetworkTask<DsApiDiscussionComment> {
    int networkId;
    DsApiDiscussionComment comment;

    /**
     * Tags the job with the caller's string so the queue can find or cancel it by that tag; the
     * constructor fixes priority at 5.
     */
    private static Params createOptions(int priority, String groupId) {
        final Params jobOptions = new Params(priority);
        jobOptions.addTags(groupId);
        return jobOptions;
    }

    public AddCommentJob(Context context, int networkId, DsApiDiscussionComment comment, String fromLog) {
        super(context, createOptions(5, fromLog));
        this.networkId = networkId;
        this.comment = comment;
    }

    @Override
    public DsApiResponse<DsApiDiscussionComment> fetchResponse() {
        // Only a positive parentCommentId makes the comment a reply: 0 sends null, for a top-level
        // comment, while 42 sends 42.
        Long parentId = null;
        if (0 < comment.parentCommentId) {
            // We want to set the parentId, otherwise pass null
            parentId = comment.parentCommentId;
        }
        return DsApiFacade.createDiscussionComment(comment.postId, DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic, null, comment.commentText, comment.commentTextWithEntities, parentId, null);
    }

    @Override
    protected void onSuccess() {
        VoiceStormCache.addComment(comment.postId, comment.parentCommentId, response.result, false);
    }

    @Override
    protected void onFailure() {
        VoiceStormCache.notifyCommentPage(networkId, comment.postId, comment.parentCommentId, getResponse());
    }
}
