/*
 * Lists the users who shared a post, ten per page, above a checkbox that opens the share screen.
 * fetchUsers queues a network job. On success onUsersLoaded either replaces the list (request 789,
 * first page) or appends to it (request 456, later pages reached through onEndReached). On failure
 * onPostResponse shows an error with a retry that repeats the same request. nextOffset holds the
 * next page's offset, or -1 when there are no more pages. The post comes from VoiceStormCache in
 * onCreate and is observed while the view exists, and the list reloads from offset 0 after the
 * share screen returns.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.RecyclerItemClickSupport;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.toyota.one.R;

import java.util.List;

public class DiscussionsShareFragment extends ProgressFragment implements VoiceStormCache.PostListener, EndlessScrollAdapter.OnScrollBoundaryListener {

    public static final String TAG = DiscussionsShareFragment.class.getName();

    /**
     * Looked up in onCreate and dereferenced in onCreateView, so the cache must already hold the
     * post for the argument id; onPostAction replaces it.
     */
    private DsApiPost post;
    private ShareListAdapter shareAdapter;
    /**
     * Offset for the next onEndReached request: the server's next value when positive, otherwise
     * -1, so no more pages are requested.
     */
    private int nextOffset;
    private AppCompatCheckBox shareCheckbox;

    /**
     * Requests a list of users who shared the post.
     *
     * @param postId         ID of the post.
     * @param offset         List offset for pagination.
     * @param count          Page size.
     * @param requestCode    Request code to disambiguate callbacks.
     */
    @CallbackKeep
    private void fetchUsers(final String postId, final Integer offset, final Integer count, final int requestCode) {
        // Failure goes to onPostResponse with the same request code, where handleErrors can offer
        // a retry; success passes the page, the next offset and the total to onUsersLoaded.
        NetworkTask<DsApiPostUsersShared> net = new NetworkTask<DsApiPostUsersShared>() {

            @Override
            public DsApiResponse<DsApiPostUsersShared> fetchResponse() {
                return DsApiFacade.getPostUsersShared(postId, offset, count);
            }

            @Override
            protected void onFailure() {
                DiscussionsShareFragment.this.onPostResponse(getResponse(), requestCode, null);
            }

            @Override
            protected void onSuccess() {
                onUsersLoaded(getResponse().result.getUsers(), getResponse().result.getNext(), getResponse().result.getTotal(), requestCode);
            }
        };
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(net);
    }

    /**
     * Opens the reactions for the post.
     *
     * @param reactionType   Desired reaction type, may be null.
     */
    private void openReactions(DsApiEnums.ProviderReactionTypeEnum reactionType, String postId) {
        // Starts the share screen for this post with request code 11446, which onActivityResult
        // uses to reload the list; reactionType may be null, as onCheckboxClicked passes.
        BundleBuilder builder = BundleBuilder.of();
        builder.putString("com.garlevio.android.voicestorm.PostId", postId);
        builder.putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType);
        Bundle shareBundle = builder.getBundle();

        Intent intent = ActivityNavigator.createSharePostIntent(getContext(), shareBundle);
        startActivityForResult(intent, 11446);
    }

    private void openUserProfile(RecyclerView parent, int position, View v) {
        // Position 0 is skipped; for any other row, the adapter's item id is used as the profile's
        // user id.
        if (position > 0) {
            long myId = parent.getAdapter().getItemId(position);
            ActivityNavigator.openProfile(getContext(), myId);
        }
    }

    /**
     * Click event delegate handling code.
     *
     * @param v View that was clicked.
     */
    private void onCheckboxClicked(View v) {
        // Resetting the box to the post's shared state undoes the click's own toggle; the shown
        // state changes only through updateShareCheckbox after the share screen returns.
        shareCheckbox.setChecked(post.isSharedByUser);
        openReactions(null, post.postId);
    }

    /**
     * Returns a new DiscussionsShareFragment.
     *
     * @param args Bundle with keys com.garlevio.android.voicestorm.PostId.
     * @return     New DiscussionsShareFragment with the given arguments.
     */
    public static DiscussionsShareFragment newInstance(Bundle args) {
        // Fails at once without a post id, because onCreate looks the post up by it.
        if (!args.containsKey("com.garlevio.android.voicestorm.PostId")) {
            throw new RuntimeException(TAG + " args must have key com.garlevio.android.voicestorm.PostId");
        }
        DiscussionsShareFragment f = new DiscussionsShareFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Handles a loaded page of users who shared the post.
     *
     * @param users       List of DsApiUserOverview.
     * @param next        Offset for the next list page.
     * @param total       Total number of results.
     * @param requestCode Request code identifying the callback context.
     */
    private void onUsersLoaded(List<DsApiUserOverview> users, int next, int total, int requestCode) {
        // Clears the loading message. Next 20 stores 20 for the following page, while next 0 or
        // below stores -1, so onEndReached stops. Any request code other than 456 or 789 leaves
        // the list untouched.
        showMessage(null, false);
        nextOffset = next <= 0 ? -1 : next;
        switch (requestCode) {
            case 456:
                shareAdapter.appendUsers(users, total);
                break;
            case 789:
                shareAdapter.setUsers(users, total);
                break;
        }
    }

    /**
     * Sets the share checkbox state.
     */
    private void updateShareCheckbox() {
        shareCheckbox.setChecked(post.isSharedByUser);
        shareCheckbox.setText(getString(post.isSharedByUser ? R.string.post_share_again : R.string.post_share));
    }

    /**
     * Loads the next page of users.
     */
    @Override
    public void onEndReached() {
        // Requests the next ten users from nextOffset under code 456, so the page is appended; 0
        // or -1 means nothing is left to load.
        if (nextOffset > 0) {
            fetchUsers(post.postId, nextOffset, 10, 456);
        }
    }

    @Override
    protected void onDeactivated() {
        super.onDeactivated();
        getHelperActivity().hideKeyboard(null);
    }

    @Override
    public void onPostResponse(DsApiResponse response, int requestCode, Object extra) {
        // This listener also receives VoiceStormCache post responses, so only the two user-list
        // request codes are acted on and all others fall through.
        final String defaultErrorMessage = getString(R.string.fragment_post_discussion_likes_error_default);
        final String errorMessage =  ErrorMessages.getErrorMessage(getContext(), defaultErrorMessage, response.error);

        switch (requestCode) {
            case 456:
                // The retry asks again for the page that failed.
                if (!handleErrors(false, null, createCallback("fetchUsers").withArgs(post.postId, nextOffset, 10, 456), response.error)) {
                    // If handleErrors does not handle the error, a failed later page only shows a
                    // toast and keeps the rows already loaded.
                    ViewUtils.showToast(getContext(), errorMessage);
                }
                break;

            case 789:
                // A failed first page shows the error in place of the list, with a retry that
                // reloads from offset 0.
                if (!handleErrors(false, null, createCallback("fetchUsers").withArgs(post.postId, 0, 10, 789), response.error)) {
                    showMessage(errorMessage, false);
                }
                break;
        }
    }

    @Override
    public void onPostAction(@NonNull DsApiPost post, int actions, Object... params) {
        // Only action code 1 is handled: the new post replaces the stored one, the checkbox is
        // enabled and the summary is recalculated from its share counts.
        if (actions == 1) {
            this.post = post;
            shareCheckbox.setEnabled(true);
            shareAdapter.setShareSummary((int)post.statistics.shareCount, post.userShareInfo.getShareCount(), post.userShareInfo.getMostRecentShareDate());
        }
    }

    @Override
    public void onPostAdded(@NonNull DsApiPost post) {
        // ignore
    }

    @Override
    public void onPostsReset() {
        // ignore
    }

    @Override
    public void onPostRefreshed(@NonNull DsApiPost post) {
        // ignore
    }

    @Override
    public void onSurveyResults(@NonNull DsApiPost post, @NonNull DsApiSurveyResults surveyResults) {
        // ignore
    }

    @Override
    public void onLiveStreamState(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum liveStreamStateEnum) {
        // ignore
    }

    // END PostListener

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // After the share screen, the result is shown, the list reloads from offset 0 as request
        // 789 under a loading message, and the checkbox is reset from post.
        switch (requestCode) {
            case 11446:
                SharePostV8Fragment.showShareResult(resultCode, intent, getFragmentManager());
                showMessage(getString(R.string.progress_bar_loading), true);
                fetchUsers(post.postId, 0, 10, 789);
                updateShareCheckbox();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    @Override
    public void onFirstItemBound() {
        // ignore
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        post = VoiceStormCache.getPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.fragment_view_discussions_share);
        // Pull-to-refresh is off; the list loads only here, after the share screen, or through an
        // error retry.
        swipeRefreshLayout.setEnabled(false);
        View root = getRootView();

        // Adapter
        shareAdapter = new ShareListAdapter(DsApiCurrentUser.getInstance().getUserId(), getContext());
        // The summary starts from the cached post; onPostAction refreshes it when the post
        // changes.
        shareAdapter.setShareSummary((int)post.statistics.shareCount, post.userShareInfo.getShareCount(), post.userShareInfo.getMostRecentShareDate());

        // List view
        RecyclerView shareRecyclerView = root.findViewById(R.id.fragment_view_discussion_shares_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 1, false);
        shareCheckbox = root.findViewById(R.id.fragment_view_discussion_share_checkbox);

        shareRecyclerView.setLayoutManager(linearLayoutManager);
        shareRecyclerView.setAdapter(shareAdapter);
        RecyclerItemClickSupport
                .attach(shareRecyclerView)
                .setOnItemClickListener((parent, position, v) -> openUserProfile(parent, position, v));

        // Share checkbox
        CompoundButtonCompat.setButtonTintList(
                shareCheckbox,
                ViewUtils.createCheckedColorStateList(getContext(), VoiceStormApp.getAccentColor()));
        shareCheckbox.setOnClickListener((View v) -> onCheckboxClicked(v));
        shareCheckbox.setTextColor(VoiceStormApp.getAccentColor());
        updateShareCheckbox();

        shareAdapter.setScrollListener(this);
        // The first page of ten uses code 789, so onUsersLoaded replaces the adapter's list; the
        // loading message shown below stays until onUsersLoaded or an error replaces it.
        fetchUsers(post.postId, 0, 10, 789);

        // Monitor the post for updates.
        VoiceStormCache.getPostObservable(post.postId).registerObserver(this);

        showMessage(getString(R.string.progress_bar_loading), true);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VoiceStormCache.getPostObservable(post.postId).unregisterObserver(this);
    }
}
