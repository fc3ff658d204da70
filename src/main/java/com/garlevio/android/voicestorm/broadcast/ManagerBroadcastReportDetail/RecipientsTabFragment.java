/*
 * Shows, page by page, every recipient of a broadcast, with all filter arguments left null,
 * together with a stat line giving the total count. onCreateView uses the cached list when it is
 * not stale and otherwise requests the first page through BroadcastComposeTaskFragment. The
 * callback, named by string, caches the result and hands it to applyRecipients. The first page
 * installs a new adapter that reads the cached list, and reaching the end of the list requests the
 * next page at offset recipientCount. recipientCount and pageSize are static, so every instance of
 * this fragment shares them.
 */
package com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeTaskFragment;
import com.garlevio.android.voicestorm.databinding.RecipientRowBinding;
import com.garlevio.android.voicestorm.databinding.ReportDetailBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.toyota.one.R;

public class RecipientsTabFragment extends HelperFragment {

    private ReportDetailBinding binding;
    private long broadcastId;
    /**
     * Offset of the next page request: the number of recipients loaded so far.
     */
    private static int recipientCount = 0;
    /**
     * Number of recipients asked for per request.
     */
    private static int pageSize = 25;

    public static RecipientsTabFragment newInstance(Bundle bundle) {
        RecipientsTabFragment fragment = new RecipientsTabFragment();
        // The caller's bundle becomes the arguments as is, so it must carry the broadcast id that
        // onCreate reads.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A missing id falls back to 0.
        broadcastId = getArgs()
                .getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ReportDetailBinding.inflate(inflater, container, false);
        binding.reportList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // All-null filter values pick the unfiltered recipient list; the same values are used for
        // the staleness check, cache reads and writes, and requests, so they share one cache
        // entry.
        if (VoiceStormCache.isBroadcastRecipientsStale(broadcastId, null, null, null, null)) {
            fetchBroadcastRecipients(691819);
        } else {
            applyRecipients(VoiceStormCache.getBroadcastRecipients(broadcastId, null, null, null, null),
                    691819);
        }
        return binding.getRoot();
    }

    @CallbackKeep
    private void fetchBroadcastRecipients(int requestId) {
        // A request code matching neither case sends no request.
        switch (requestId) {
            case 131518: // next page
                // Asks for pageSize recipients starting at recipientCount; the answer goes to
                // onMoreAllRecipients.
                BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
                        .getManagerBroadcastRecipients(broadcastId, recipientCount, pageSize, null, null, null, null,
                                createCallback("onMoreAllRecipients"));
                break;
            case 691819: // first page
                // The first page always starts at offset 0; the answer goes to onAllRecipients.
                BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
                        .getManagerBroadcastRecipients(broadcastId, 0, pageSize, null, null, null, null,
                                createCallback("onAllRecipients"));
                break;
        }
    }

    @CallbackKeep
    private void onMoreAllRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
        // On success the page is cached before it is applied.
        if (ApiUtils.isSuccessful(response)) {
            VoiceStormCache.putBroadcastRecipients(broadcastId, null, null, null,
                    null, response.result);
            applyRecipients(response.result, 131518);
        } else {
            // The retry callback calls this class's fetch method again for the same page.
            handleErrors(
                    true,
                    null,
                    createCallback("fetchBroadcastRecipients").setArgs(131518),
                    response.error
            );
        }
    }

    @CallbackKeep
    private void onAllRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
        // On success the first page is cached and then applied; on failure the retry callback asks
        // for offset 0 again.
        if (ApiUtils.isSuccessful(response)) {
            VoiceStormCache.putBroadcastRecipients(broadcastId, null, null, null,
                    null, response.result);
            applyRecipients(response.result, 691819);
        } else {
            handleErrors(
                    true,
                    null,
                    createCallback("fetchBroadcastRecipients").setArgs(691819),
                    response.error
            );
        }
    }

    /**
     * Next page: hides the progress bar, announces the rows inserted at the old count and then
     * advances it; e.g. 25 loaded plus a page of 10 announces rows 25 to 34 and leaves
     * recipientCount at 35. First page: resets the count to the page size and installs a fresh
     * adapter, which rereads the cache.
     */
    private void applyRecipients(DsApiBroadcastRecipientList result, int requestId) {
        switch (requestId) {
            case 131518: // next page
                binding.progressBar.setVisibility(View.GONE);
                binding.reportList.getAdapter().notifyItemRangeInserted(recipientCount, result.recipients.size());
                recipientCount += result.recipients.size();
                break;
            case 691819: // first page
                recipientCount = result.recipients.size();
                binding.reportList.setAdapter(new RecipientsAdapter());
                break;
        }
    }

    private class RecipientsAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.OnScrollBoundaryListener {
        private DsApiBroadcastRecipientList recipients;

        public RecipientsAdapter() {
            super();
            // Reads the cached unfiltered list; its size is the adapter's row count.
            recipients = VoiceStormCache.getBroadcastRecipients(broadcastId, null, null,null, null);
            // The stat line shows the total recipient count, formatted by Utilities.formatCount.
            binding.secondStat.setText(getString(R.string.broadcast_stats_recipients_count,
                    Utilities.formatCount(recipients.total)));
            // firstStat is hidden for users with community settings access and shown for everyone
            // else.
            binding.firstStat.setVisibility(DsApiCurrentUser.getInstance()
                    .hasCommunitySettingsAccess() ? View.GONE : View.VISIBLE);
            // Passes itself as the scroll-boundary listener; its onEndReached is what requests
            // further pages.
            setScrollListener(this);
        }

        @Override
        public void onFirstItemBound() {
        }

        @Override
        public int getItemCount() {
            return recipients.recipients.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The base class binds first; a null entry at position is left unbound.
            super.onBindViewHolder(holder, position);
            // Logs the list size on every bind.
            Log.d("RecipientsTab", "Size: " + recipients.recipients.size());
            RecipientViewHolder recipientViewHolder = (RecipientViewHolder) holder;
            DsApiBroadcastRecipient recipient = recipients.recipients.get(position);
            if (recipient != null) {
                recipientViewHolder.bind(recipient);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecipientViewHolder(RecipientRowBinding.inflate(
                    LayoutInflater.from(getContext())));
        }

        @Override
        public void onEndReached() {
            // The progress bar stays visible until applyRecipients handles the next page.
            binding.progressBar.setVisibility(View.VISIBLE);
            fetchBroadcastRecipients(131518);
        }

        class RecipientViewHolder extends RecyclerView.ViewHolder {
            RecipientRowBinding binding;

            RecipientViewHolder(RecipientRowBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            private void openProfile(DsApiBroadcastRecipient recipient, View view) {
                ActivityNavigator.openProfile(getContext(), recipient.user.userId);
            }

            /**
             * Binds the user to the row layout, shows the display name through nameOrAnonymous,
             * and opens that user's profile on tap.
             */
            public void bind(DsApiBroadcastRecipient recipient) {
                binding.setUserOverview(recipient.user);
                binding.nameView.setText(ApiUtils.nameOrAnonymous(getContext(), recipient.user.displayName));
                binding.recipientsLayout.setOnClickListener(view -> openProfile(recipient, view));
            }
        }
    }
}
