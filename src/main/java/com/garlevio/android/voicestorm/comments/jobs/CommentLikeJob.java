package com.garlevio.android.voicestorm.comments.jobs;

import android.content.Context;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import com.birbit.android.jobqueue.Params;

/**
 * Handles a user "liking" a comment in a comment thread.
 */
public class CommentLikeJob extends NetworkTask<DsApiSuccess> {

    /**
     * discussionId names the thread the comment sits in and is used to find it locally and to
     * report failures.
     */
    private String postId;
    private int networkId;
    private long discussionId;
    private long commentId;
    private boolean like;

    /**
     * Queue the comment like/unlike
     *
     * @param context      the context
     * @param networkId    of the network
     * @param postId       of the post the discussion being liked is associated to
     * @param discussionId of the discussion thread
     * @param commentId    the comment to like or unlike
     * @param likeIt       true, like the comment, otherwise unlike it
     */
    public CommentLikeJob(Context context, int networkId, String postId, long discussionId, long commentId,
                          boolean likeIt) {
        super(context, new Params(0));
        this.postId = postId;
        this.networkId = networkId;
        this.discussionId = discussionId;
        this.commentId = commentId;
        this.like = likeIt;
    }

    /**
     * Prepare the request, liking or unliking the comment.
     */
    @Override
    public DsApiResponse<DsApiSuccess> fetchResponse() {
        // like picks which request is sent; the same comment id goes to both.
        if (like) {
            return DsApiFacade.addDiscussionReaction(postId, DsApiEnums.UserActivitySourceEnum.Android,
                    DsApiEnums.UserActivityReasonEnum.Organic, null, commentId, null);
        }
        return DsApiFacade.removeDiscussionReaction(postId, DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic, null, commentId, null);
    }

    /**
     * Success, update the comment.
     */
    @Override
    protected void onSuccess() {
        // The local like state is set only after the server call succeeds.
        VoiceStormCache.toggleCommentLike(postId, discussionId, commentId, like);
    }

    /**
     * Something went wrong, tell the repository.
     */
    @Override
    protected void onFailure() {
        // Failure is reported with the discussion id, not the comment id.
        VoiceStormCache.notifyCommentPage(networkId, postId, discussionId, getResponse());
    }
}
