/*
 * Shows one post, named by an intent extra, full screen. On first creation it shows a progress
 * fragment and asks PostTaskFragment to load the post. The named callback onLoadPost stores the
 * result in VoiceStormCache and swaps in a web, gallery or full-post fragment, or error text. The
 * activity observes the cache entry for postId, so refreshes, actions, live-stream and survey
 * events re-bind the menu, the header or the full-post fragment. Header buttons and menu items
 * start bookmarking, liking, sharing and discussion screens. handleIntentExtras runs one-shot
 * deep-link actions and removes their extras so they fire once.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressBarFragment;
import com.garlevio.android.voicestorm.activity.TextViewFragment;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.PostViewed;
import com.garlevio.android.voicestorm.comments.jobs.SubscriptionJob;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionCommentLikesActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsLikeFragment;
import com.garlevio.android.voicestorm.postflags.PostSurveyExtensionsKt;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import com.birbit.android.jobqueue.TagConstraint;

import java.util.List;

/**
 * Back-stack changes, header actions and post-cache events all arrive here through the three
 * listener interfaces, and every handler keys its cache lookups on postId.
 */
public class ViewPostFullActivity extends HelperActivity implements FragmentManager.OnBackStackChangedListener, DiscussionHeaderView.ActionListener, VoiceStormCache.PostListener {
    /**
     * Also used as the job tag: onLikeToggled queues SubscriptionJob with it, and onStop cancels
     * pending jobs that carry it.
     */
    public static final String TAG = ViewPostFullActivity.class.getName();

    /**
     * Assigned only in handleIntentExtras and null before that call, which is why onPostAction
     * checks it.
     */
    @Nullable DiscussionHeaderView discussionHeaderView;

    /**
     * Read once from the intent extras in onCreate and used as the key for every cache lookup,
     * observer registration and load request.
     */
    private String postId;
    /**
     * Picks the gallery fragment in showPost, but only when the post is not shown in the
     * external-link web fragment.
     */
    private boolean isImageGallery;

    /**
     * Both menu items are captured in onCreateOptionsMenu. onPrepareOptionsMenu swaps the bookmark
     * icon, and onLoadPost hides both items after an unhandled load error.
     */
    private MenuItem bookmarkMenuItem;
    private MenuItem postMenuItem;

    /**
     * Receives job responses. Only request id 4905, the id given to SubscriptionJob in
     * onLikeToggled, is handled, by passing the response error to handleApiErrors with the
     * like-error text. Other ids are ignored.
     */
    @Override public void onPostResponse(DsApiResponse response, int requestId, Object extra) {
        switch (requestId) {
            case 4905:
                handleApiErrors(true, this.getString(com.toyota.one.R.string.like_post_error), null, response.error);
                break;
        }
    }

    @Override protected int getTitleResource() {
        return 0;
    }

    /**
     * Request code 11446 is the one used by onShareToggled and openShareDialog, so share outcomes
     * go to SharePostV8Fragment to display. Any other code goes to the superclass.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ViewPostFullActivity", "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        switch (requestCode) {
            case 11446:
                SharePostV8Fragment.showShareResult(resultCode, data, getSupportFragmentManager());
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // The slide-right pair undoes the slide-left pair that onCreate plays when the screen
        // opens.
        overridePendingTransition(com.toyota.one.R.anim.slide_right_enter, com.toyota.one.R.anim.slide_right_exit);
    }

    @Override public void onBackStackChanged() {
        // Rebuilding the menu lets onPrepareOptionsMenu recompute the bookmark icon whenever the
        // fragment stack changes.
        invalidateOptionsMenu();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An invalid session ends creation here, before the back-stack listener and the cache
        // observer are registered.
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            return;
        }
        ActivityNavigator.validateReportExtras(getIntent().getExtras());
        // The entry animation plays only on first creation, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            overridePendingTransition(com.toyota.one.R.anim.slide_left_enter, com.toyota.one.R.anim.slide_left_exit);
        }
        FragmentManager fm = this.getSupportFragmentManager();
        fm.addOnBackStackChangedListener(this);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            this.postId = args.getString("com.garlevio.android.voicestorm.PostId");
            this.isImageGallery = args.getBoolean("BUNDLE_POST_IMAGE_GALLERY");
        }
        // On recreation the fragment manager restores the previous container fragment, so the
        // placeholder and the load run only on first creation and only when a post id was
        // supplied.
        if (savedInstanceState == null && this.postId != null) {
            fm.beginTransaction()
                    .replace(sdk.pendo.io.R.id.container, ProgressBarFragment.newInstance())
                    .commit();
            this.fetchPost();
        }
        // Registration happens on every creation, including recreation, so cache events reach the
        // current instance.
        VoiceStormCache.getPostObservable(postId).registerObserver(this);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(com.toyota.one.R.menu.menu_view_post_full, menu);
        bookmarkMenuItem = menu.findItem(com.toyota.one.R.id.menu_bookmark_post);
        postMenuItem = menu.findItem(com.toyota.one.R.id.menu_post);
        // Tinting runs after both items are captured so it can apply to them.
        refreshMenuTint();
        return super.onCreateOptionsMenu(menu);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        // The check covers the early return in onCreate, where the session reset skips
        // registration.
        if (VoiceStormCache.getPostObservable(postId).isRegistered(this)) {
            VoiceStormCache.getPostObservable(postId).unregisterObserver(this);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // This is null until onLoadPost has put the post in the cache, so each branch below guards
        // against it.
        DsApiPost post = VoiceStormCache.getPost(postId);
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Only when this activity is on top does Up navigate explicitly to Home with the
                // slide-right animation. Otherwise control falls through to the superclass.
                if (HelperActivity.isTopActivity(getClass())) {
                    ActivityNavigator.navigateUp(this, ActivityNavigator.Destination.Home, null);
                    overridePendingTransition(com.toyota.one.R.anim.slide_right_enter, com.toyota.one.R.anim.slide_right_exit);
                    return true;
                }
                break;
            case com.toyota.one.R.id.menu_post:
                // The post menu opens only for published posts, but the item is reported as
                // handled either way.
                if (post != null && post.getApprovalState() == DsApiEnums.ApprovalStateEnum.Published) {
                    PostTaskFragment.getInstance(getSupportFragmentManager()).showPostMenu(post);
                }
                return true;
            case com.toyota.one.R.id.menu_bookmark_post:
                DsApiCurrentUser user = DsApiCurrentUser.getInstance();
                // After starting the toggle, the result returned is still the superclass's,
                // because this case breaks instead of returning.
                if (post != null) {
                    toggleBookmark(user.getUser(), post);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        getActivityContext();
        // The outline icon is the default and is kept while the post is unloaded. The white icon
        // replaces it only when the cached post is bookmarked by the user.
        Drawable bookmarkIcon = ContextCompat.getDrawable(this, com.toyota.one.R.drawable.ic_bookmark_outline);
        DsApiPost post = VoiceStormCache.getPost(postId);
        if (post != null) {
            if (post.isBookmarkedByUser) {
                getActivityContext();
                bookmarkIcon = ContextCompat.getDrawable(this, com.toyota.one.R.drawable.ic_bookmark_white);
            }
        }
        bookmarkMenuItem.setIcon(bookmarkIcon);
        refreshMenuTint();
        return true;
    }

    @Override protected void onStop() {
        super.onStop();
        // Cancel pending jobs tagged by this activity
        VoiceStormApp.getInstance().getMessagingService().cancelJobsInBackground(null, TagConstraint.ANY, TAG);
    }

    @Override public void onPostAdded(@NonNull DsApiPost post) {
    }

    @Override public void onPostsReset() {

    }

    private void toggleBookmark(DsApiUser user, DsApiPost post) {
        // The callback is resolved by the method name onBookmarkPost, and the post is its first
        // argument. The cache flag is not changed here. onBookmarkPost flips it only after a
        // successful response.
        Callback callback = this.createCallback("onBookmarkPost").setArgs(post);
        // The current flag chooses the request: a bookmarked post gets a removal, any other post
        // gets an addition.
        if (post.isBookmarkedByUser) {
            PostTaskFragment.getInstance(getSupportFragmentManager()).removeBookmark(callback, user.id, postId);
        } else {
            PostTaskFragment.getInstance(getSupportFragmentManager()).addBookmark(callback, user.id, postId);
        }
    }

    @Override public void onPostRefreshed(@NonNull DsApiPost post) {
        // Refreshing the menu keeps the bookmark icon in step with the refreshed cached post.
        invalidateOptionsMenu();
    }

    @Override public void onPostAction(@NonNull DsApiPost post, int changedField, Object... changedValues) {
        if (discussionHeaderView != null) {
            // The header is re-bound from the cache entry for postId rather than from the post
            // passed in.
            discussionHeaderView.bindPost(VoiceStormCache.getPost(postId), true);
        }
    }

    @Override public void onShareToggled(DiscussionHeaderView view) {
        // ActivityId defaults to 0 when absent, and Reason is copied as-is, possibly null.
        // openShareDialog builds the same bundle. The result comes back to onActivityResult under
        // 11446.
        BundleBuilder bundle = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putLong("com.garlevio.android.voicestorm.ActivityId", getIntent().getLongExtra("com.garlevio.android.voicestorm.ActivityId", 0))
                .putString("com.garlevio.android.voicestorm.Reason", getIntent().getExtras().getString("com.garlevio.android.voicestorm.Reason"));
        getActivityContext();
        startActivityForResult(ActivityNavigator.createSharePostIntent(this, bundle.getBundle()), 11446);
    }

    @Override public void onCountClicked(DiscussionHeaderView view, @Nullable String fragTagName) {
        // fragTagName may be null, and it is passed through unchanged to choose the discussion
        // tab.
        ViewDiscussionsActivity.start(this, postId, fragTagName);
    }

    @Override protected void setCollapsingScrollFlags() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        // With these flags the toolbar scrolls away with the content but stops at its collapsed
        // minimum height.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        collapsingToolbar.setLayoutParams(params);
    }

    @Override public void onCommentToggled(DiscussionHeaderView view) {
        ViewDiscussionsActivity.start(this, postId, ViewDiscussionsCommentFragment.class.getName());
    }

    /**
     * This is annotated for callback use because createCallback finds methods by name: onLoadPost
     * receives the result, and onLoadPost also passes this method as the retry. Renaming either
     * method breaks the lookup.
     */
    @CallbackKeep void fetchPost() {
        PostTaskFragment.getInstance(getSupportFragmentManager()).loadPost(postId, this.createCallback("onLoadPost"));
    }

    @Override public void onLiveStreamState(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum liveStreamState) {
        // Only the full-post fragment is added with FRAGMENT_TAG, so no banners are re-bound while
        // the web or gallery fragment is shown.
        ViewPostFullFragment fragment = (ViewPostFullFragment) this.getSupportFragmentManager().findFragmentByTag(ViewPostFullFragment.FRAGMENT_TAG);
        if (fragment != null) {
            fragment.bindStreamBanners();
        }
    }

    @Override public void onLikeToggled(DiscussionHeaderView view) {
        DsApiPost post = VoiceStormCache.getPost(postId);
        // The like control is disabled before the job is queued. If the post is not cached, no job
        // is queued and the control stays disabled.
        view.setEnabledForLike(false);
        if (post != null) {
            // The job asks for the opposite of the current like state. For example, a liked post
            // (true) queues false. A failure returns through onPostResponse under 4905.
            VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new SubscriptionJob(this, 4905, post.postId, !post.isLikedByUser, TAG));
        }
    }

    private void showPost(@Nullable DsApiPost post) {
        // A post id missing from the loaded results arrives here as null, and the placeholder
        // fragment stays in place.
        if (post == null) {
            return;
        }

        Long activityId = getIntent().getLongExtra("com.garlevio.android.voicestorm.ActivityId", 0);
        String reason = getIntent().getExtras().getString("com.garlevio.android.voicestorm.Reason");

        // An empty reason is reported as Organic. Any other reason must exactly match an enum
        // constant name, because valueOf throws IllegalArgumentException otherwise. An activity id
        // of 0 or less is sent as null, for example 0 gives null and 42 gives "42".
        AnalyticsDispatcher.INSTANCE.trackEvent(new PostViewed(postId, (!TextUtils.isEmpty(reason)) ? DsApiEnums.UserActivityReasonEnum.valueOf(reason) : DsApiEnums.UserActivityReasonEnum.Organic, activityId > 0 ? String.valueOf(activityId) : null));

        FragmentManager fm = this.getSupportFragmentManager();
        // An externally displayed post with a non-empty cleanPermaLink opens in the web fragment.
        // Every other post gets the gallery or the full fragment. commitAllowingStateLoss lets the
        // swap go ahead when the load callback arrives after state was saved, where commit would
        // throw.
        if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally && !TextUtils.isEmpty(post.cleanPermaLink)) {
            fm.beginTransaction()
                    .replace(sdk.pendo.io.R.id.container, ViewPostWebFragment.newInstance(postId, post.cleanPermaLink, null, false))
                    .commitAllowingStateLoss();
        } else {
            if (isImageGallery) {
                fm.beginTransaction()
                        .replace(sdk.pendo.io.R.id.container, ViewPostImageGalleryFragment.newInstance(postId))
                        .commitAllowingStateLoss();
            } else {
                // The tag is what onLiveStreamState and onSurveyResults use to find this fragment.
                fm.beginTransaction()
                        .replace(sdk.pendo.io.R.id.container, ViewPostFullFragment.newInstance(postId, activityId, reason), ViewPostFullFragment.FRAGMENT_TAG)
                        .commitAllowingStateLoss();
            }
        }
    }

    @CallbackKeep private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> postIds) {
        if (ApiUtils.isSuccessful(response)) {
            // Every returned post is cached before postId is looked up again, so showPost reads
            // the same cached instance that the observers and menus use.
            VoiceStormCache.putPosts(response.result.getPosts());
            this.showPost(VoiceStormCache.getPost(this.postId));
            this.invalidateOptionsMenu();
        } else {
            // handleApiErrors returns false when it did not deal with the error itself. In that
            // case a static error text replaces the content and the post menu items are hidden. It
            // receives fetchPost as a retry callback, which is why fetchPost is kept for
            // callbacks.
            if (!this.handleApiErrors(false, null, createCallback("fetchPost"), response.error)) {
                this.getSupportFragmentManager().beginTransaction()
                        .replace(sdk.pendo.io.R.id.container, TextViewFragment.createWithResId(com.toyota.one.R.string.post_load_error_default))
                        .commitAllowingStateLoss();
                bookmarkMenuItem.setVisible(false);
                postMenuItem.setVisible(false);
            }
        }
    }

    @CallbackKeep private void onBookmarkPost(DsApiPost post, DsApiResponse<DsApiSuccess> response) {
        // The post still holds its state from before the toggle
        String message = !post.isBookmarkedByUser ? getResources().getString(com.toyota.one.R.string.feed_bookmark_post_add_bookmark) : getResources().getString(com.toyota.one.R.string.feed_bookmark_post_remove_bookmark);

        View anchor = findViewById(com.toyota.one.R.id.menu_bookmark_post);
        // On failure nothing is shown and the cache flag stays unchanged. On success the snackbar
        // offers a link to the bookmark list, then the cached flag is inverted.
        if (ApiUtils.isSuccessful(response)) {
            Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).setAction(com.toyota.one.R.string.feed_bookmark_post_view_items, this::openBookmarkList).show();
            VoiceStormCache.setPostBookmarked(post.postId, !post.isBookmarkedByUser);
        }
    }

    /**
     * The unused View parameter gives this method the click-listener signature the snackbar action
     * needs.
     */
    private void openBookmarkList(View unused) {
        ActivityNavigator.openDestination(this, ActivityNavigator.Destination.Bookmark);
    }

    /**
     * The extras are checked in priority order: comment tab, then share dialog, then like. Only
     * the first flag that is set is acted on. Each branch removes its own extras from the intent,
     * so a later call does not repeat the action.
     */
    public void handleIntentExtras(Fragment fragment) {
        // The header reference is set here, so onPostAction only re-binds it after this method has
        // run.
        discussionHeaderView = findViewById(com.toyota.one.R.id.post_discussion_header_view);

        if (this.getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", false)) {
            this.getIntent().removeExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentTab");
            BundleBuilder bundlePost = BundleBuilder.of()
                    .putString("BUNDLE_NAVIGATE_TO_FRAG", ViewDiscussionsCommentFragment.class.getName())
                    .putString("com.garlevio.android.voicestorm.PostId", postId);
            // A comment-likes deep link takes precedence over a notification comment id. The
            // comment id is forwarded only when it is greater than its default of -1, and the
            // parent id is copied with a -1 default.
            if (this.getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", false)) {
                bundlePost.putBooleanValue("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", true);
                bundlePost.putBundle(ViewDiscussionCommentLikesActivity.BUNDLE_ARGS_EXTRA, this.getIntent().getBundleExtra(ViewDiscussionCommentLikesActivity.BUNDLE_ARGS_EXTRA));
                this.getIntent().removeExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike");
                this.getIntent().removeExtra(ViewDiscussionCommentLikesActivity.BUNDLE_ARGS_EXTRA);
            } else if (this.getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationForCommentId", -1L) > 0) {
                bundlePost.putLong("com.garlevio.android.voicestorm.NotificationForCommentId", this.getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationForCommentId", -1L));
                bundlePost.putLong("com.garlevio.android.voicestorm.ParentCommentId", this.getIntent().getLongExtra("com.garlevio.android.voicestorm.ParentCommentId", -1L));
                this.getIntent().removeExtra("com.garlevio.android.voicestorm.NotificationForCommentId");
                this.getIntent().removeExtra("com.garlevio.android.voicestorm.ParentCommentId");
            }
            ActivityNavigator.openDestinationWithExtras(this, ActivityNavigator.Destination.ViewDiscussions, bundlePost.getBundle());
        } else if (this.getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenShareDialog", false)) {
            DsApiPost post = VoiceStormCache.getPost(postId);
            if (!post.userShareable) {
                getActivityContext();
                new CustomAlertDialogBuilder(this).applyMessage(getResources().getString(com.toyota.one.R.string.view_post_full_share_disabled_in_community)).applyPositiveButtonRes(com.toyota.one.R.string.ok, null).create().show();
            } else {
                // A post the user may share opens the share screen after 500 ms on the main
                // looper. openShareDialog removes the extra at that point.
                new Handler(Looper.getMainLooper()).postDelayed(this::openShareDialog, 500);
            }
        } else if (this.getIntent().getBooleanExtra("com.garlevio.android.voicestorm.DoLikePost", false)) {
            DsApiPost post = VoiceStormCache.getPost(postId);
            // The like extra is removed only after the likes screen is started, so for a post that
            // cannot be liked it stays on the intent.
            if (PostHelper.isLikeable(post)) {
                ViewDiscussionsActivity.startWithLike(this, postId, ViewDiscussionsLikeFragment.class.getName(), true);
                this.getIntent().removeExtra("com.garlevio.android.voicestorm.DoLikePost");
            }
        }
    }

    @Override public void onSurveyResults(@NonNull DsApiPost post, @NonNull DsApiSurveyResults surveyResults) {
        ViewPostFullFragment fragment = (ViewPostFullFragment) this.getSupportFragmentManager().findFragmentByTag(ViewPostFullFragment.FRAGMENT_TAG);
        if (fragment != null) {
            // Image surveys take precedence over the single-question check. Any other survey
            // leaves the fragment unchanged.
            if (PostSurveyExtensionsKt.hasSurveyImages(post)) {
                fragment.bindImageQuickPoll();
            } else if (PostSurveyExtensionsKt.isSingleQuestionSurvey(post)) {
                fragment.bindQuickPoll();
            }
        }
    }

    private void openShareDialog() {
        // Removing the flag first keeps a later handleIntentExtras call from scheduling the share
        // screen again.
        getIntent().removeExtra("com.garlevio.android.voicestorm.OpenShareDialog");
        BundleBuilder bundle = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putString("com.garlevio.android.voicestorm.Reason", getIntent().getExtras().getString("com.garlevio.android.voicestorm.Reason"))
                .putLong("com.garlevio.android.voicestorm.ActivityId", getIntent().getLongExtra("com.garlevio.android.voicestorm.ActivityId", 0));
        getActivityContext();
        startActivityForResult(ActivityNavigator.createSharePostIntent(this, bundle.getBundle()), 11446);
    }
}
