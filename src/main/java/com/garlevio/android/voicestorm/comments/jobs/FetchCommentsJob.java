package com.garlevio.android.voicestorm.comments.jobs;

import android.content.Context;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;

import com.birbit.android.jobqueue.Params;

/**
 * Loads one page of comments for a post, or of replies when commentId is positive.
 */
public class FetchCommentsJob extends NetworkTask<DsApiDiscussionComments> {
    private String postId;
    private int networkId;

    private Long cursor;
    private Long sinceCursor;
    private Integer pageSize;
    private long commentId;

    public FetchCommentsJob(Context context, int networkId, String postId, long commentId, Long cursor,
                            Long sinceCursor, Integer pageSize) {
        super(context, new Params(5));
        this.networkId = networkId;
        this.postId = postId;
        this.cursor = cursor;
        this.sinceCursor = sinceCursor;
        this.pageSize = pageSize;
        this.commentId = commentId;
    }

    /**
     * Build the request to the API.
     */
    @Override
    public DsApiResponse<DsApiDiscussionComments> fetchResponse() {
        Long discussionCommentId = null;
        // A commentId of zero or below asks for top-level comments of the post.
        if (0 < commentId) {
            discussionCommentId = commentId;
        }
        // A null page size falls back to 10.
        return DsApiFacade.getDiscussionComments(postId, discussionCommentId, cursor, sinceCursor,
                pageSize == null ? 10 : pageSize);
    }

    /**
     * Response was successful, store the comments.
     */
    @Override
    protected void onSuccess() {
        // cursor fetches older pages and sinceCursor newer ones; with neither set the result
        // replaces the stored list. If both are set none of the branches runs and the response is
        // not stored.
        if (cursor == null && sinceCursor == null) {
            // since and before are both null, we want the initial fetch of comments
            VoiceStormCache.setCommentsPage(postId, commentId, response.result, response.result.cursors);
        } else if (cursor != null && sinceCursor == null) {
            // since is null, before has a value
            VoiceStormCache.appendComments(postId, commentId, response.result.comments, response.result.cursors);
        } else if (cursor == null) {
            // before is null, since has a value
            VoiceStormCache.prependComments(postId, commentId, response.result.comments, response.result.cursors);
        }
    }

    /**
     * Something went wrong, tell the repository.
     */
    @Override
    protected void onFailure() {
        VoiceStormCache.notifyCommentPage(networkId, postId, commentId, getResponse());
    }

}
