/*
 * Builds the comment list for one post from the fragment arguments and hands all loading to the
 * comments view controller. newInstance refuses arguments without a post id, so onCreateView can
 * read it without a check. onCreateView creates the controller, binds it to the host activity,
 * points it at the post's top-level thread, optionally marks a comment to highlight, and only then
 * starts the fetch, so the highlight is known before the first results arrive. The controller
 * itself is the fragment's view.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.DiscussionCommentsViewController;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;

/**
 * The comments of a post, newest at the bottom. When opened for a comment (from a notification),
 * that comment is highlighted and scrolled to once the list has loaded. The comment bar that adds,
 * replies to and edits comments is the host activity's (see ViewDiscussionsActivity).
 */
public class ViewDiscussionsCommentFragment extends HelperFragment {

    public static final String TAG = ViewDiscussionsCommentFragment.class.getName();

    private DiscussionCommentsViewController commentsView;

    /**
     * Throws instead of returning a fragment, so a missing post id fails where the fragment is
     * built rather than later in onCreateView; the other keys are optional.
     */
    public static ViewDiscussionsCommentFragment newInstance(@NonNull Bundle args) {
        if (!args.containsKey("com.garlevio.android.voicestorm.PostId")) {
            throw new RuntimeException(TAG + " args must have key com.garlevio.android.voicestorm.PostId");
        }
        ViewDiscussionsCommentFragment fragment = new ViewDiscussionsCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArgs();
        String postId = args.getString("com.garlevio.android.voicestorm.PostId");

        commentsView = new DiscussionCommentsViewController(getContext());
        commentsView.setupChildViews(getHelperActivity());
        // Parent id 0 is the post's top-level thread.
        commentsView.setDiscussion(postId, 0L);

        // -1 marks an absent comment id, and the check is > 0, so 0 and negatives also mean no
        // highlight. Example: arguments with comment id 42 and parent 7 highlight comment 42 under
        // parent 7; without a parent key the parent is 0, the top-level thread.
        long highlightId = args.getLong("com.garlevio.android.voicestorm.NotificationForCommentId", -1L);
        if (highlightId > 0) {
            DsApiDiscussionComment highlight = new DsApiDiscussionComment();
            highlight.postId = postId;
            highlight.commentId = highlightId;
            highlight.parentCommentId = args.getLong("com.garlevio.android.voicestorm.ParentCommentId", 0L);
            commentsView.setCommentToHighlight(highlight);
        }
        commentsView.fetchDiscussionComments();
        return commentsView;
    }
}
