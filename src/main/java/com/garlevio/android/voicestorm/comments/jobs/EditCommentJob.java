/*
 * Sends edited text for an existing comment as a queued network task and mirrors the result into
 * VoiceStormCache: on success the server's returned comment replaces the cached one for the post,
 * and on failure the response goes to the comment page keyed by network, post and comment id.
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

public class EditCommentJob extends NetworkTask<DsApiDiscussionComment> {
    int networkId;
    DsApiDiscussionComment comment;

    public EditCommentJob(Context context, int networkId, DsApiDiscussionComment comment, String fromLog) {
        super(context, createOptions(5, fromLog));
        this.networkId = networkId;
        this.comment = comment;
    }

    /**
     * Adds the caller's string as a queue tag so this job can be found or cancelled by it; the
     * constructor fixes priority at 5.
     */
    private static Params createOptions(int priority, String groupId) {
        final Params jobOptions = new Params(priority);
        jobOptions.addTags(groupId);
        return jobOptions;
    }

    @Override
    public DsApiResponse<DsApiDiscussionComment> fetchResponse() {
        return DsApiFacade.updateDiscussionComment(comment.postId, DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic, null, comment.commentId, comment.commentText, comment.commentTextWithEntities, null);
    }

    @Override
    protected void onSuccess() {
        VoiceStormCache.replaceComment(comment.postId, response.result);
    }

    @Override
    protected void onFailure() {
        VoiceStormCache.notifyCommentPage(networkId, comment.postId, comment.commentId, getResponse());
    }
}
