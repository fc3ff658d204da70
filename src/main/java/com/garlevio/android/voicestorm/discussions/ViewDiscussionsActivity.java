/*
 * Hosts one discussion list for a post. The static starters pack the post id, the fragment class
 * name and a like flag into a bundle and open the ViewDiscussions destination. onCreate reads
 * those values back and picks the title and the fragment from the class name. On a first creation
 * it adds that fragment, and when the list is the comments it also adds a CommentBarFragment into
 * a container built at runtime. The bar container is added on every creation, before any
 * transaction, so restored fragments always find it.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.toyota.one.R;

/**
 * One list of a post's discussion: its comments (with the comment bar below them), the users who
 * liked it, or the users who shared it. BUNDLE_NAVIGATE_TO_FRAG names the fragment class to show;
 * without it the comments are shown. With OpenDiscussionCommentLike set, the likes of the comment
 * in ViewDiscussionCommentLikesActivity.BUNDLE_ARGS_EXTRA open on top.
 */
public class ViewDiscussionsActivity extends HelperActivity {

    /**
     * Key shared by startWithLike and onCreate. Its value is a fully qualified fragment class
     * name, or null for the comments.
     */
    private static final String EXTRA_FRAGMENT = "BUNDLE_NAVIGATE_TO_FRAG";

    /**
     * Passing a null fragmentClassName opens the comments list, and no like is requested.
     */
    public static void start(Context context, String postId, @Nullable String fragmentClassName) {
        startWithLike(context, postId, fragmentClassName, false);
    }

    /**
     * With doLike set, the likes list likes the post once it has loaded, unless the user already
     * likes it.
     */
    public static void startWithLike(Context context, String postId, @Nullable String fragmentClassName,
                                     boolean doLike) {
        // The keys other than EXTRA_FRAGMENT are written as literals here and again in onCreate,
        // so both places must change together.
        BundleBuilder builder = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putString(EXTRA_FRAGMENT, fragmentClassName)
                .putBooleanValue("com.garlevio.android.voicestorm.DoLikePost", doLike);
        ActivityNavigator.openDestinationWithExtras(context, ActivityNavigator.Destination.ViewDiscussions,
                builder.getBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true, nothing else is set up.
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            return;
        }
        // Copies the extras so the fragments get their own bundle. With no extras at all, every
        // lookup below falls back to null or false.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        String postId = args.getString("com.garlevio.android.voicestorm.PostId");
        String fragmentClassName = args.getString(EXTRA_FRAGMENT);
        // A missing name means the comments, so the title, the fragment and the comment bar are
        // all decided by this one name.
        if (fragmentClassName == null) {
            fragmentClassName = ViewDiscussionsCommentFragment.class.getName();
        }
        // An unknown class name still gets the comment fragment and the comments title from the
        // helpers. showComments is false in that case, however, so no comment bar is added.
        boolean showComments = ViewDiscussionsCommentFragment.class.getName().equals(fragmentClassName);
        setTitle(getTitleFor(fragmentClassName));
        if (showComments) {
            // Runs before the transaction and also on recreation, because a restored
            // CommentBarFragment needs its container to be in the view tree.
            addCommentBarContainer();
        }

        // On recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            // The fragment is tagged with its class name, so it can be found again under that
            // name.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .add(sdk.pendo.io.R.id.container, createFragment(fragmentClassName, args), fragmentClassName);
            if (showComments) {
                // The comment list's adapter finds the bar by its tag in this fragment manager.
                transaction.add(R.id.comment_bar_container, CommentBarFragment.newInstance(postId, 0L),
                        CommentBarFragment.fragmentTag);
            }
            // commit only schedules the transaction, so the fragments are not attached yet when
            // the next line runs.
            transaction.commit();

            // Checked only on first creation, so recreating the activity does not open the likes
            // screen a second time.
            if (args.getBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", false)) {
                // Receives the original intent rather than the copied args.
                ViewDiscussionCommentLikesActivity.launchFromIntent(this, getIntent());
            }
        }
    }

    @NonNull
    private static Fragment createFragment(@NonNull String fragmentClassName, @NonNull Bundle args) {
        if (ViewDiscussionsLikeFragment.class.getName().equals(fragmentClassName)) {
            return ViewDiscussionsLikeFragment.newInstance(args);
        } else if (DiscussionsShareFragment.class.getName().equals(fragmentClassName)) {
            return DiscussionsShareFragment.newInstance(args);
        }
        return ViewDiscussionsCommentFragment.newInstance(args);
    }

    /**
     * Uses the same matching as createFragment, so the title always agrees with the fragment that
     * is shown.
     */
    private static int getTitleFor(@NonNull String fragmentClassName) {
        if (ViewDiscussionsLikeFragment.class.getName().equals(fragmentClassName)) {
            return R.string.title_activity_view_discussion_likes;
        } else if (DiscussionsShareFragment.class.getName().equals(fragmentClassName)) {
            return R.string.title_activity_view_discussion_shares;
        }
        return R.string.title_activity_view_discussion_comments;
    }

    /**
     * The comment bar sits below the list; CommentBarFragment finds this container by its id and
     * resizes it to the editor.
     */
    private void addCommentBarContainer() {
        // Created in code, so only the comments list gets this container.
        FrameLayout commentBarContainer = new FrameLayout(this);
        commentBarContainer.setId(R.id.comment_bar_container);
        // Appended as the last child of contentLayout, with a fixed height of
        // bar_bottom_action_comment pixels and the full width.
        getBinding().contentLayout.addView(commentBarContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.bar_bottom_action_comment)));
    }
}
