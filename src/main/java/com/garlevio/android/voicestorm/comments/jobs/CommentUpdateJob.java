/*
 * Fetches one comment by id from the API and merges it into VoiceStormCache, either as a newly
 * created comment (ADD, the default) or as a replacement for an edited one (EDIT). fetchResponse
 * asks for the single comment, onSuccess picks the cache update from the action and from any
 * parent the response carries, and onFailure notifies the post's comment page with a discussion id
 * of 0.
 */
package com.garlevio.android.voicestorm.comments.jobs;

import android.content.Context;

import androidx.core.util.Pair;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import com.birbit.android.jobqueue.Params;

/**
 * Request a single comment.
 */
public class CommentUpdateJob extends NetworkTask<DsApiDiscussionIndividualComment> {
    private String postId;
    private int networkId;

    public enum Action {
        ADD, // newly created comment
        EDIT // modified comment
    }

    private Long commentId;
    private Action action;

    public CommentUpdateJob(Context context, int networkId, String postId, Long commentId) {
        this(context, networkId, postId, commentId, Action.ADD);
    }

    public CommentUpdateJob(Context context, int networkId, String postId, Long commentId, Action action) {
        super(context, new Params(0));
        this.networkId = networkId;
        this.postId = postId;
        this.commentId = commentId;
        this.action = action;
    }

    /**
     * Build the request to the API.
     */
    @Override
    public DsApiResponse<DsApiDiscussionIndividualComment> fetchResponse() {
        return DsApiFacade.getDiscussionComment(postId, DsApiEnums.UserActivitySourceEnum.Android, null, null, commentId,
                null);
    }

    /**
     * Response was successful, store the comment.
     */
    @Override
    protected void onSuccess() {
        // Stays 0 unless the response includes a parent comment, so a top-level comment is looked
        // up and added under discussion 0, while a reply goes under its parent's id.
        long discussionId = 0;
        if (response.result.parentComment != null) {
            // We got the parent injected from the API
            discussionId = response.result.parentComment.commentId;
        }
        DsApiDiscussionComment updateComment;
        Pair<Integer, DsApiDiscussionComment> oldParentReply;
        switch (action) {
            case ADD:
                // If findComment locates the comment under that discussion, the pair it returned
                // is passed back to setCommentAt and the fetched comment is not used; only a miss
                // adds the fetched comment.
                oldParentReply = VoiceStormCache.findComment(postId, discussionId, commentId);
                if (oldParentReply != null) {
                    VoiceStormCache.setCommentAt(oldParentReply);
                } else {
                    updateComment = response.result.comment;
                    VoiceStormCache.addComment(postId, discussionId, updateComment, false);
                }
                break;
            case EDIT:
                updateComment = response.result.comment;
                // EDIT replaces the cached copy with the server's copy, keyed by post and comment
                // alone, with no discussion id.
                VoiceStormCache.replaceComment(postId, updateComment);
                break;
            default:
                break;
        }
    }

    /**
     * Something went wrong, tell the repository.
     */
    @Override
    protected void onFailure() {
        VoiceStormCache.notifyCommentPage(networkId, postId, 0, getResponse());
    }
}
