/*
 * Deletes a comment by sending a status change for it, then updates the cache and queues a
 * refresh. On success the held comment is marked MemberDeleted, the entry findComment locates for
 * it is passed to setCommentAt, and a CommentUpdateJob with EDIT is added to the messaging
 * service's queue so the cache then receives the server's version; on failure the comment page is
 * notified.
 */
package com.garlevio.android.voicestorm.comments.jobs;

import android.content.Context;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import com.birbit.android.jobqueue.Params;

public class DeleteCommentJob extends NetworkTask<DsApiSuccess> {
    int networkId;
    DsApiDiscussionComment comment;

    public DeleteCommentJob(Context context, int networkId, DsApiDiscussionComment comment) {
        super(context, new Params(5));
        this.networkId = networkId;
        this.comment = comment;
    }

    @Override
    public DsApiResponse<DsApiSuccess> fetchResponse() {
        return DsApiFacade.setDiscussionCommentStatus(comment.postId, DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic, null, comment.commentId, null);
    }

    @Override
    protected void onSuccess() {
        comment.setVisibilityStatus(DsApiEnums.CommentVisibilityStatus.MemberDeleted);
        VoiceStormCache.setCommentAt(VoiceStormCache.findComment(comment.postId, comment.parentCommentId, comment.commentId));
        // And now queue an job to give us the latest server version of the comment
        CommentUpdateJob jobWrapper =
                new CommentUpdateJob(
                        getContext(),
                        networkId,
                        comment.postId,
                        comment.commentId,
                        CommentUpdateJob.Action.EDIT);
        // The refresh is a separate job, so a failed fetch there reports through
        // CommentUpdateJob's own onFailure, not through this job's.
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(jobWrapper);
    }

    @Override
    protected void onFailure() {
        // Unlike the success path, this passes the comment's own id rather than its parent id as
        // the discussion argument.
        VoiceStormCache.notifyCommentPage(networkId, comment.postId, comment.commentId, getResponse());
    }
}
