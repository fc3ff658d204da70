/*
 * Shows the current user's approved posts in a vertical list and reacts to taps on them. onCreate
 * reads the session's user id and attaches observers to the view model's posts and errors,
 * onCreateView builds the list with a SharesAdapter for approved shares, and the observers then
 * either fill the adapter or hand the error on to handleErrors. Reaching the list's end asks for
 * more through the view model, and returning from the share screen started by a post reaction
 * shows its result and fetches the list again.
 */
package com.garlevio.android.voicestorm.approved;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.android.voicestorm.shares.SharesAdapter;
import com.garlevio.android.voicestorm.shares.ShareListType;
import com.garlevio.dsapi.rest.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.toyota.one.R;

import java.util.List;

public class ApprovedPostFragment extends ProgressFragment implements SharesAdapter.ShareActionListener, EndlessScrollAdapter.OnScrollBoundaryListener {
    public static final String FRAGMENT_TAG = ApprovedPostFragment.class.getName() + ".TAG";
    private RecyclerView recyclerView;
    private SharesAdapter adapter;
    private ApprovedPostViewModel viewModel;
    private long userId;

    /**
     * Replaces the adapter's whole list and redraws every row, since the adapter is given no finer
     * change information.
     */
    private void showPosts(List<DsApiPost> posts) {
        showMessage(null, false);
        adapter.setPosts(posts);
        adapter.notifyDataSetChanged();
    }

    /**
     * The repository's error goes to handleErrors with the default load-error text as its fallback
     * message.
     */
    private void showError(DsApiError error) {
        showMessage(null, true);
        handleErrors(true, getString(R.string.submitted_post_post_load_error_default), null, error);
    }

    public static ApprovedPostFragment newInstance() {
        return new ApprovedPostFragment();
    }

    public ApprovedPostFragment() {
    }

    @Override
    public void onFirstItemBound() {

    }

    @Override
    public void onEndReached() {
        // The flag passed on is true here and false in getPosts and fetchPosts; the LiveData this
        // call returns is not used, so new posts reach the list only through what was observed in
        // onCreate.
        viewModel.refreshPosts(userId);
    }

    @Override
    public void onScheduledShareDeleted(DsApiScheduledShares scheduledShare) {
        // do nothing
    }

    @Override
    public void onScheduledShareEdited(DsApiScheduledShares scheduledShare) {
        // do nothing
    }

    @Override
    public void onPostReactionSelected(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        BundleBuilder builder = BundleBuilder.of();
        builder.putString("com.garlevio.android.voicestorm.PostId", postId);
        builder.putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType);
        Bundle args = builder.getBundle();

        Intent intent = ActivityNavigator.createSharePostIntent(getContext(), args);
        // The request code must match the one checked in onActivityResult, which is how the return
        // from this screen is told apart from others.
        startActivityForResult(intent, 11446);
    }

    @Override
    public void onCommentReactionSelected(String postId, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        BundleBuilder builder = BundleBuilder.of();
        builder.putString("com.garlevio.android.voicestorm.PostId", postId);
        builder.putString("com.garlevio.android.voicestorm.Title", VoiceStormCache.getSelectedCategoryName());
        builder.putBooleanValue("BUNDLE_NATIVE_VIDEO_PLAYING", false);
        builder.putEnum("com.garlevio.android.voicestorm.ReactionType", reactionType);
        Bundle args = builder.getBundle();
        ActivityNavigator.openDestinationWithExtras(getActivity(), ActivityNavigator.Destination.ViewPostFull, args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11446) {
            SharePostV8Fragment.showShareResult(resultCode, data, getFragmentManager());
            // The list is fetched again after a share, with the loading message shown until the
            // observer set in onCreate receives the answer.
            showMessage(getString(R.string.progress_bar_loading), true);
            viewModel.fetchPosts(userId);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the current user id
        userId = DsApiHelper.getInstance(getActivity()).getSession().getUserId();

        viewModel = ViewModelProviders.of(this).get(ApprovedPostViewModel.class);
        // Runs before getPosts and getErrors are observed, so the repository's reset comes ahead
        // of this fragment's observation.
        viewModel.init();
        // The observers are tied to the fragment, and LiveData delivers only once it is started,
        // which comes after onCreateView has created the adapter that showPosts uses.
        viewModel.getPosts(userId).observe(this, posts -> showPosts(posts));
        viewModel.getErrors().observe(this, error -> showError(error));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.approved_post_fragment);
        View rootView = getRootView();

        // Initialize the recycler view.
        recyclerView = (RecyclerView) findView(R.id.approved_post_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new SharesAdapter(getContext(), ShareListType.APPROVED);
        adapter.setListener(this);
        adapter.setScrollListener(this);
        recyclerView.setAdapter(adapter);

        // The loading message stays until showPosts or showError runs; pull-to-refresh is turned
        // off for this list.
        showMessage(getString(R.string.progress_bar_loading), true);
        swipeRefreshLayout.setEnabled(false);

        return rootView;
    }
}
