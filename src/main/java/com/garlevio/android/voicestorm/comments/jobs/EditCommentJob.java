package com.garlevio.android.voicestorm.comments.jobs;

import android.content.Context;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.PostRepository;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import g.b.a.a.o;

/**
 * Sends new text for an existing comment and stores the server's version on success.
 */
public class EditCommentJob extends NetworkTask<DsApiDiscussionComment> {
    int networkId;
    DsApiDiscussionComment comment;

    public EditCommentJob(Context context, int networkId, DsApiDiscussionComment comment, String fromLog) {
        // fromLog is used as the job's group id.
        super(context, createOptions(5, fromLog));
        this.networkId = networkId;
        this.comment = comment;
    }

    private static o createOptions(int priority, String groupId) {
        final o jobOptions = new o(priority);
        jobOptions.a(groupId);
        return jobOptions;
    }

    @Override
    public DsApiResponse<DsApiDiscussionComment> fetchResponse() {
        return DsApiFacade.updateDiscussionComment(comment.postId, DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic, null, comment.commentId, comment.commentText, comment.commentTextWithEntities, null);
    }

    @Override
    protected void onSuccess() {
        // The repository is updated with the response, so any server-side changes to the text win
        // over the local edit.
        PostRepository.updateComment(comment.postId, response.result);
    }

    @Override
    protected void onFailure() {
        // Failure is reported with the comment id, matching the delete job.
        PostRepository.onCommentRequestFailed(networkId, comment.postId, comment.commentId, getResponse());
    }
}
