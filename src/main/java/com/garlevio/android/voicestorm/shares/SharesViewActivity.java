/*
 * Builds a two-tab screen in code: a tab strip sits over one RecyclerView, and switching tabs
 * swaps that view's adapter between the shared list and the scheduled list. ShareRepository is the
 * only data source. The activity observes its comments, scheduled shares and errors as LiveData
 * and pushes each update into the matching adapter. Both adapters are created first with empty
 * lists, so the observers and the first layout find them ready. Adapter actions come back through
 * ShareActionListener: reactions and edits all open the share-post screen for one post id, and
 * deleting a scheduled batch hands its ids to the repository with no date.
 */
package com.garlevio.android.voicestorm.shares;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.google.android.material.tabs.TabLayout;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's shares: one tab with what was shared, one with what is scheduled. A shared post can
 * be shared again; a scheduled share can be opened again or deleted.
 */
public class SharesViewActivity extends HelperActivity implements SharesAdapter.ShareActionListener {
    /**
     * Singleton repository used by the scroll callback and the delete action; it is assigned in
     * onCreate only after the session check passes.
     */
    private ShareRepository repository;
    private SharesAdapter sharedAdapter;
    private SharesAdapter scheduledAdapter;
    /**
     * The single list view shared by both tabs; only its adapter changes.
     */
    private RecyclerView list;

    @Override
    protected int getTitleResource() {
        return R.string.shares_title;
    }

    /**
     * Every action that reopens a share goes through here, so the post id always travels under the
     * one extra key the share-post destination reads.
     */
    private void openShare(String postId) {
        BundleBuilder args = BundleBuilder.of();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        ActivityNavigator.openDestinationWithExtras(this, ActivityNavigator.Destination.SharePost, args.getBundle());
    }

    private void onComments(List<DsApiPostComments> comments) {
        sharedAdapter.setComments(comments);
        // Full refresh, since the whole list is replaced rather than single items inserted.
        sharedAdapter.notifyDataSetChanged();
    }

    private void onScheduledShares(List<DsApiScheduledShares> shares) {
        scheduledAdapter.setScheduledShares(shares);
        scheduledAdapter.notifyDataSetChanged();
    }

    private void onError(DsApiError error) {
        // A null value carries no error and is ignored; any real error shows the same generic
        // toast, whatever its kind.
        if (error != null) {
            Toast.makeText(this, R.string.shares_load_error, Toast.LENGTH_LONG).show();
        }
    }

    private void showTab(int position) {
        // Position 0 is the Shared tab, which was added first; any other position shows the
        // scheduled list.
        list.setAdapter(position == 0 ? sharedAdapter : scheduledAdapter);
    }

    @Override
    public void onPostReactionSelected(String postId, DsApiEnums.ProviderReactionTypeEnum reaction) {
        // The chosen reaction is not used; the user is sent to the share screen of the post
        // instead.
        openShare(postId);
    }

    @Override
    public void onCommentReactionSelected(String postId, DsApiEnums.ProviderReactionTypeEnum reaction) {
        openShare(postId);
    }

    @Override
    public void onScheduledShareEdited(DsApiScheduledShares share) {
        // A batch may hold several shares; only the first one's post is opened, and an empty or
        // null batch does nothing.
        if (share.shares != null && !share.shares.isEmpty()) {
            openShare(share.shares.get(0).postId);
        }
    }

    @Override
    public void onScheduledShareDeleted(DsApiScheduledShares share) {
        if (share.shares == null) {
            return;
        }
        // Collects every share id in the batch in list order; for example, a batch holding shares
        // 7 and 9 gives [7, 9].
        long[] ids = new long[share.shares.size()];
        for (int i = 0; i < ids.length; i++) {
            DsApiScheduledShare scheduledShare = share.shares.get(i);
            ids[i] = scheduledShare.id;
        }
        // no date: the shares are deleted
        repository.scheduleShares(ids, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the session is no longer valid, the helper resets and the rest of setup is skipped,
        // so no adapter, view or observer is created.
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            return;
        }
        repository = ShareRepository.getInstance();
        repository.setPostId(DsApiCurrentUser.getInstance().getUserId());

        sharedAdapter = new SharesAdapter(this, ShareListType.SHARED);
        sharedAdapter.setListener(this);
        // Endless scrolling applies only to the shared tab; the scheduled adapter gets no boundary
        // listener.
        sharedAdapter.setScrollListener(new EndlessScrollAdapter.OnScrollBoundaryListener() {
            @Override
            public void onEndReached() {
                repository.refreshComments(true);
            }

            @Override
            public void onFirstItemBound() {
            }
        });
        scheduledAdapter = new SharesAdapter(this, ShareListType.SCHEDULED);
        scheduledAdapter.setListener(this);
        // the adapters need a list before their first layout
        sharedAdapter.setComments(new ArrayList<>());
        scheduledAdapter.setScheduledShares(new ArrayList<>());

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(this);
        tabs.addTab(tabs.newTab().setText(R.string.shares_tab_shared));
        tabs.addTab(tabs.newTab().setText(R.string.shares_tab_scheduled));
        content.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Zero height with weight 1 lets the list fill whatever space the tab strip leaves.
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        ((ViewGroup) findViewById(R.id.container)).addView(content);

        // The listener is added after the tabs, so adding them does not fire it; only a newly
        // selected tab swaps adapters, and reselecting keeps the current list.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The observers are bound to this activity's lifecycle and registered after the adapters
        // exist, because each callback writes into one of them.
        repository.getErrorLiveData().observe(this, this::onError);
        repository.getComments().observe(this, this::onComments);
        repository.getScheduledShares().observe(this, this::onScheduledShares);
        // The first tab was selected before the listener existed, so the shared adapter is
        // attached by hand here.
        showTab(0);
    }
}
