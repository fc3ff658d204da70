/*
 * Shows, page by page, the broadcast recipients that match the acknowledged filter (the third
 * filter argument set to true), together with a stat line giving their share of all recipients.
 * onCreateView uses the cached list when it is not stale and otherwise requests the first page.
 * Each request goes through BroadcastComposeTaskFragment and answers to a callback method named by
 * string, which stores the result in VoiceStormCache and passes it to applyRecipients. The first
 * page installs a new adapter that reads the cached list, and reaching the end of the list
 * requests the next page at offset loadedCount. loadedCount and pageSize are static, so every
 * instance of this fragment shares them.
 */
package com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail;

import android.os.Bundle;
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
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.toyota.one.R;

public class AcknowledgedTabFragment extends HelperFragment {
    private ReportDetailBinding binding;
    /**
     * broadcastId selects the broadcast; totalRecipients is the denominator of the acknowledged
     * percentage.
     */
    private long broadcastId, totalRecipients;
    /**
     * loadedCount is the offset of the next page request; pageSize is how many recipients each
     * request asks for.
     */
    private static int loadedCount, pageSize = 25;

    public static AcknowledgedTabFragment newInstance(Bundle bundle, long recipients) {
        AcknowledgedTabFragment fragment = new AcknowledgedTabFragment();
        // A copy of the caller's bundle is used, so adding the total below leaves the caller's
        // Bundle unchanged.
        Bundle args = bundle == null ? new Bundle() : new Bundle(bundle);
        // Stored in the arguments Bundle so this value is restored if the system recreates the
        // fragment.
        args.putLong("com.garlevio.android.voicestorm.TotalRecipients", recipients);
        fragment.setArguments(args);
        // Also set directly, though onCreate reads it back from the arguments.
        fragment.totalRecipients = recipients;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A missing id falls back to 0, and a missing total also falls back to 0.
        broadcastId = getArgs()
                .getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
        totalRecipients = getArgs()
                .getLong("com.garlevio.android.voicestorm.TotalRecipients", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ReportDetailBinding.inflate(inflater, container, false);
        binding.reportList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // The same filter values (only the third set to true) are used for the staleness check,
        // the cache reads and writes and every request, so they all address the one cache entry
        // for acknowledged recipients.
        if (VoiceStormCache.isBroadcastRecipientsStale(broadcastId, null, true, null, null)) {
            fetchAcknowledgedRecipients(691311);
        } else {
            applyRecipients(VoiceStormCache.getBroadcastRecipients(broadcastId, null, true, null, null),
                    691311);
        }
        return binding.getRoot();
    }

    @CallbackKeep
    private void fetchAcknowledgedRecipients(int requestId) {
        // A request code matching neither case sends no request.
        switch (requestId) {
            case 131513: // next page
                // Asks for pageSize recipients starting at loadedCount; the answer goes to
                // onMoreAcknowledgedRecipients.
                BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
                        .getManagerBroadcastRecipients(broadcastId, loadedCount, pageSize, null, true, null, null,
                                createCallback("onMoreAcknowledgedRecipients"));
                break;
            case 691311: // first page
                // The first page always starts at offset 0; the answer goes to
                // onAcknowledgedRecipients.
                BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
                        .getManagerBroadcastRecipients(broadcastId, 0, pageSize, null, true, null, null,
                                createCallback("onAcknowledgedRecipients"));
                break;
        }
    }

    @CallbackKeep
    private void onMoreAcknowledgedRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
        // On success the page is cached before it is applied; on failure handleErrors gets a retry
        // callback that runs fetchAcknowledgedRecipients again for the next page.
        if (ApiUtils.isSuccessful(response)) {
            VoiceStormCache.putBroadcastRecipients(broadcastId, null, true, null,
                    null, response.result);
            applyRecipients(response.result, 131513);
        } else {
            handleErrors(
                    true,
                    null,
                    createCallback("fetchAcknowledgedRecipients").setArgs(131513),
                    response.error
            );
        }
    }

    @CallbackKeep
    private void onAcknowledgedRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
        // On failure the retry callback asks for the first page again, starting at offset 0.
        if (ApiUtils.isSuccessful(response)) {
            VoiceStormCache.putBroadcastRecipients(broadcastId, null, true, null,
                    null, response.result);
            applyRecipients(response.result, 691311);
        } else {
            handleErrors(
                    true,
                    null,
                    createCallback("fetchAcknowledgedRecipients").setArgs(691311),
                    response.error
            );
        }
    }

    /**
     * Next page: hides the progress bar that onEndReached showed, announces the rows inserted at
     * the old count, then advances it; e.g. after a first page of 25 and a next page of 25, rows
     * 25 to 49 are announced and loadedCount becomes 50. First page: resets the count to that
     * page's size and installs a fresh adapter, which rereads the cache.
     */
    private void applyRecipients(DsApiBroadcastRecipientList list, int requestId) {
        switch (requestId) {
            case 131513: // next page
                binding.progressBar.setVisibility(View.GONE);
                binding.reportList.getAdapter().notifyItemRangeInserted(loadedCount, list.recipients.size());
                loadedCount += list.recipients.size();
                break;
            case 691311: // first page
                loadedCount = list.recipients.size();
                binding.reportList.setAdapter(new AcknowledgedRecipientsAdapter());
                break;
        }
    }

    class AcknowledgedRecipientsAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.OnScrollBoundaryListener {
        /**
         * The cached list read when the adapter is built; its size is the adapter's row count.
         */
        DsApiBroadcastRecipientList recipients;

        public AcknowledgedRecipientsAdapter() {
            super();
            recipients = VoiceStormCache.getBroadcastRecipients(broadcastId,
                    null, true, null, null);
            // Fills the stat line with the acknowledged total as a percentage of totalRecipients
            // and a pluralized count; the plural form is picked from the total cast to int.
            binding.secondStat.setText(getString(
                    R.string.broadcast_stats_acknowledged_count,
                    Utilities.formatPercent(recipients.total, totalRecipients),
                    getResources()
                            .getQuantityString(
                                    R.plurals.broadcast_report_recipients_recipients_format,
                                    (int) recipients.total,
                                    Utilities.formatCount(recipients.total)
                            )));
            // Passes itself as the scroll-boundary listener; its onEndReached is what requests
            // further pages.
            setScrollListener(this);

        }

        @Override
        public void onFirstItemBound() {}

        @Override
        public int getItemCount() {
            return recipients.recipients.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The base class binds first; a null entry at position is then left unbound.
            super.onBindViewHolder(holder, position);
            RecipientViewHolder recipientViewHolder = (RecipientViewHolder) holder;
            DsApiBroadcastRecipient recipient = recipients.recipients.get(position);
            if (recipient != null) {
                recipientViewHolder.bind(recipient);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against parent without attaching, so the row takes the RecyclerView's
            // layout parameters.
            return new RecipientViewHolder(RecipientRowBinding.inflate(
                    LayoutInflater.from(getContext()), parent, false));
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

        @Override
        public void onEndReached() {
            // The progress bar stays visible until applyRecipients handles the next page.
            binding.progressBar.setVisibility(View.VISIBLE);
            fetchAcknowledgedRecipients(131513);
        }
    }
}
