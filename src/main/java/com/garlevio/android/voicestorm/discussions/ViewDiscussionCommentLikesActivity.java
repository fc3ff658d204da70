/*
 * Shows the like count of one discussion comment and a fragment listing the users who liked it.
 * The post, parent and comment ids arrive as intent extras; a cached comment is shown at once,
 * otherwise it is fetched in the background behind a progress fragment. The activity observes the
 * cache for that post and parent comment from onCreate to onDestroy, and any add or change for the
 * target comment rebuilds the content through showComment, which first clears earlier content with
 * resetContent. A failed fetch goes to onCommentsPage, which either hands off to error handling
 * with a retry or shows an error message.
 */
package com.garlevio.android.voicestorm.discussions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ProgressBarFragment;
import com.garlevio.android.voicestorm.activity.TextViewFragment;
import com.garlevio.android.voicestorm.databinding.DiscussionCommentLikesBinding;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.toyota.one.R;

import java.util.List;

/**
 * An activity for displaying a list of users who have liked a comment in Discussions.
 */
public class ViewDiscussionCommentLikesActivity extends HelperActivity implements
        VoiceStormCache.CommentListener {
    /**
     * Key under which launchFromIntent expects a nested bundle holding the two comment ids.
     */
    public static final String BUNDLE_ARGS_EXTRA = ViewDiscussionCommentLikesActivity.class.getSimpleName() + ".BUNDLE_ARGS";

    /**
     * Ids read from the intent in onCreate; the same post and parent ids select the cache
     * observable for both register and unregister.
     */
    String postId;
    long parentCommentId;
    long currentCommentId;
    /**
     * Fragment added by the latest showComment, kept so resetContent can remove it.
     */
    ViewDiscussionsLikeFragment likesFragment;

    /**
     * The three extras use the same string keys that onCreate reads back.
     */
    public static void launch(final Activity from, final String postId,
                              final long parentCommentId, final long currentCommentId) {
        BundleBuilder builder = BundleBuilder.of();
        builder.putString("com.garlevio.android.voicestorm.PostId", postId);
        builder.putLong("com.garlevio.android.voicestorm.ParentCommentId", parentCommentId);
        builder.putLong("com.garlevio.android.voicestorm.CurrentCommentId", currentCommentId);
        ActivityNavigator.openDestinationWithExtras(from, ActivityNavigator.Destination.ViewDiscussionCommentLikes, builder.getBundle());
    }

    /**
     * The post id is read from the intent itself, while both comment ids come from the nested
     * bundle and default to -1 when absent.
     */
    public static void launchFromIntent(final Activity from, Intent intent) {
        Bundle bundle = intent.getBundleExtra(BUNDLE_ARGS_EXTRA);
        BundleBuilder builder = BundleBuilder.of();
        builder.putString("com.garlevio.android.voicestorm.PostId",
                intent.getStringExtra("com.garlevio.android.voicestorm.PostId"));
        builder.putLong("com.garlevio.android.voicestorm.ParentCommentId",
                bundle.getLong("com.garlevio.android.voicestorm.ParentCommentId", -1L));
        builder.putLong("com.garlevio.android.voicestorm.CurrentCommentId",
                bundle.getLong("com.garlevio.android.voicestorm.CurrentCommentId", -1L));
        ActivityNavigator.openDestinationWithExtras(from, ActivityNavigator.Destination.ViewDiscussionCommentLikes, builder.getBundle());
    }

    @Override
    protected int getTitleResource() {
        return R.string.title_activity_discussion_comment_likes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the session helper reports a reset, the rest of setup, including observer
        // registration, is skipped.
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            return;
        }
        Intent intent = getIntent();
        postId = intent.getStringExtra("com.garlevio.android.voicestorm.PostId");
        // Defaults differ: a missing parent id reads as 0, a missing comment id as -1.
        parentCommentId = intent.getLongExtra("com.garlevio.android.voicestorm.ParentCommentId", 0);
        currentCommentId = intent.getLongExtra("com.garlevio.android.voicestorm.CurrentCommentId", -1);

        // Check if the comment is already loaded.
        DsApiDiscussionComment comment = VoiceStormCache.getComment(postId, parentCommentId, currentCommentId);
        if (comment != null) {
            showComment(comment);
        } else {
            fetchDiscussionComment(postId, parentCommentId, currentCommentId);
        }

        // Cache callbacks and the fetch's success path both end in the same commentId check in
        // onCommentAdded or onCommentChanged.
        VoiceStormCache.getCommentObservable(postId, parentCommentId).registerObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        VoiceStormCache.getCommentObservable(postId, parentCommentId).unregisterObserver(this);
    }

    private void showComment(@NonNull DsApiDiscussionComment comment) {
        resetContent();
        // The root is passed only to supply layout params and the view is not attached there; it
        // is added to contentLayout below.
        DiscussionCommentLikesBinding likesBinding = DiscussionCommentLikesBinding.inflate(getLayoutInflater(), (ViewGroup) getBinding().getRoot(), false);
        // Each call first takes away what an earlier call added, then inflates and adds a new
        // likes view and fragment.
        likesBinding.setLikeCount(comment.numberOfLikes);
        getBinding().contentLayout.addView(likesBinding.getRoot());

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras the like count stays on screen, but no list fragment is added.
        if (extras == null) return;
        // The fragment gets the activity's extras with its like-button visibility key set to GONE
        // and is placed inside the inflated likes layout.
        extras.putInt(ViewDiscussionsLikeFragment.BUNDLE_USER_LIKE_BTN_VISIBILITY_KEY, View.GONE);
        likesFragment = ViewDiscussionsLikeFragment.newInstance(extras);
        getSupportFragmentManager().beginTransaction().add(likesBinding.rootLayout.getId(), likesFragment, ViewDiscussionsLikeFragment.TAG).commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True replaces the container content with a loading fragment under a fixed tag; false looks
     * that tag up and removes the fragment only if it is still there, so hiding twice does no
     * harm.
     */
    private void showProgress(boolean flag) {
        if (flag) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment staticFragment = ProgressBarFragment.newInstanceWithMessage(getString(R.string.progress_bar_loading), false);
            fragmentManager.beginTransaction().replace(sdk.pendo.io.R.id.container, staticFragment, ProgressBarFragment.TAG).commit();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ProgressBarFragment progressBarFragment = (ProgressBarFragment) fragmentManager.findFragmentByTag(ProgressBarFragment.TAG);
            if (progressBarFragment != null) {
                fragmentManager.beginTransaction().remove(progressBarFragment).commit();
            }
        }
    }

    @CallbackKeep
    private void fetchDiscussionComment(final String postId, final long parentCommentId, final long currentCommentId) {
        showProgress(true);
        // The request is queued with the messaging service, and its outcome arrives in onSuccess
        // or onFailure.
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiDiscussionIndividualComment>() {
            @Override
            public DsApiResponse<DsApiDiscussionIndividualComment> fetchResponse() {
                // Only the post id and the target comment id go into the request; the parent id is
                // not sent.
                return DsApiFacade.getDiscussionComment(postId, DsApiEnums.UserActivitySourceEnum.Android, null, null, currentCommentId, null);
            }

            @Override
            protected void onFailure() {
                // 3445 is the request id that onCommentsPage matches to offer a retry through
                // fetchDiscussionComment.
                ViewDiscussionCommentLikesActivity.this.onCommentsPage(getResponse(), 3445);
            }

            @Override
            protected void onSuccess() {
                DsApiDiscussionComment comment = getResponse().result.comment;
                // Request id 0 is passed, and onCommentAdded does not check it, so a fetched
                // comment goes through the same id check as cache updates.
                ViewDiscussionCommentLikesActivity.this.onCommentAdded(comment, 0);
            }
        });
    }

    @Override
    public void onCommentAdded(DsApiDiscussionComment comment, int requestId) {
        DsApiDiscussionComment reply = comment;
        // Comments other than the target in the same thread are ignored; a match hides the
        // progress fragment and rebuilds the content.
        if (reply.commentId == currentCommentId) {
            showProgress(false);
            showComment(reply);
        }
    }

    /**
     * A change to the target comment rebuilds the screen the same way an added one does.
     */
    @Override
    public void onCommentChanged(DsApiDiscussionComment comment, int requestId, String text) {
        DsApiDiscussionComment reply = comment;
        if (reply.commentId == currentCommentId) {
            showProgress(false);
            showComment(reply);
        }
    }

    /**
     * Appended pages carry nothing for this screen and are ignored, as are resets below.
     */
    @Override
    public void onCommentsAppended(final String postId, final Long parentCommentId, final int requestId,
                              final List<DsApiDiscussionComment> loadedComments) {
    }

    @Override
    public void onCommentsPage(DsApiResponse response, final int requestId) {
        // Only the fetch's request id is handled. Error handling gets a callback naming
        // fetchDiscussionComment with the current ids for a retry; when it returns false, earlier
        // content is cleared and the container shows an error message for this comment load.
        if (requestId == 3445
                && !handleApiErrors(false, null, createCallback("fetchDiscussionComment")
                .withArgs(postId, parentCommentId, currentCommentId), response.error)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            resetContent();
            transaction.replace(sdk.pendo.io.R.id.container, TextViewFragment
                    .createWithMessage(ErrorMessages.getErrorMessage(this, R.string.get_discussion_comment_error, response.error))).commit();
        }
    }

    @Override
    public void onCommentsReset() {
    }

    /**
     * Takes away what showComment added below the container (the likes views and their fragment),
     * leaving the toolbar and the container.
     */
    private void resetContent() {
        // The fragment removal is committed and the field nulled, so a second reset leaves the
        // fragment manager untouched.
        if (likesFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(likesFragment).commit();
            likesFragment = null;
        }
        ViewGroup contentLayout = getBinding().contentLayout;
        // Every child after the container is removed. Example: with children toolbar, container
        // and likes view, next is 2 and 3 − 2 = 1 view is removed.
        int next = contentLayout.indexOfChild(getBinding().container) + 1;
        contentLayout.removeViews(next, contentLayout.getChildCount() - next);
    }
}
