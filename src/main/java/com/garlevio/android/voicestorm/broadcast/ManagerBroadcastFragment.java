/*
 * Lists the manager's sent broadcasts from the app cache, which both the adapter and the paging
 * code read. onResume either loads the first page or shows what the cache already holds. Reaching
 * the end of the list asks for the next page, starting at the cached count, and the reply is
 * appended to the cache. Requests go through the task fragment and come back by named callbacks;
 * total and loadingMore decide whether another page is fetched.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.databinding.ItemManagerBroadcastBinding2;
import com.garlevio.android.voicestorm.databinding.ManagerBroadcastBinding;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The broadcasts the manager has sent, newest first, paged 25 at a time; a row opens its report
 * and the link button starts a new broadcast.
 */
public class ManagerBroadcastFragment extends HelperFragment {
	public static final String FRAGMENT_TAG = ManagerBroadcastFragment.class.getName() + ".FRAGMENT_TAG";
	private static final int PAGE_SIZE = 25;

	private ManagerBroadcastBinding binding;
	/**
	 * Total reported by the server; it is -1 until the first reply, which lets paging go ahead
	 * before the total is known.
	 */
	private int total = -1;
	/**
	 * Stops a second next-page request while one is in flight; onMoreBroadcasts clears it on both
	 * success and failure.
	 */
	private boolean loadingMore;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = ManagerBroadcastBinding.inflate(inflater, container, false);
		binding.setFragment(this);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
		binding.recyclerView.setAdapter(new BroadcastsAdapter());
		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cache decides whether to reload; otherwise the cached list is shown without a
		// request.
		if (VoiceStormCache.broadcastsNeedRefresh()) {
			fetchBroadcasts();
		} else {
			showBroadcasts();
		}
	}

	/**
	 * Also passed by name as the retry callback in onBroadcasts, so its name must stay in step
	 * with that string.
	 */
	@CallbackKeep
	private void fetchBroadcasts() {
		setLoading(true);
		BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
				.getManagerBroadcasts(createCallback("onBroadcasts"), 0, PAGE_SIZE);
	}

	@CallbackKeep
	private void fetchMoreBroadcasts() {
		// The offset is the number of rows already cached: with 25 cached, the next request asks
		// for 25 more starting at 25.
		List<DsApiBroadcastInfo> broadcasts = VoiceStormCache.getPastBroadcasts();
		loadingMore = true;
		BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
				.getManagerBroadcasts(createCallback("onMoreBroadcasts"), broadcasts != null ? broadcasts.size() : 0, PAGE_SIZE);
	}

	@CallbackKeep
	private void onBroadcasts(DsApiResponse<DsApiBroadcastInfoList> response) {
		setLoading(false);
		if (ApiUtils.isSuccessful(response)) {
			total = response.result.total;
			// A null page is stored as an empty list, which makes showBroadcasts show the empty
			// layout.
			VoiceStormCache.setPastBroadcasts(response.result.broadcasts != null
					? new ArrayList<>(response.result.broadcasts) : new ArrayList<>());
			showBroadcasts();
		} else {
			// fetchBroadcasts is passed as the retry callback, so a retry reloads from the first
			// page.
			handleErrors(true, null, createCallback("fetchBroadcasts"), response.error);
		}
	}

	@CallbackKeep
	private void onMoreBroadcasts(DsApiResponse<DsApiBroadcastInfoList> response) {
		loadingMore = false;
		if (ApiUtils.isSuccessful(response)) {
			total = response.result.total;
			// The page is appended to the cache rather than replacing it; a failed page retries
			// through fetchMoreBroadcasts.
			VoiceStormCache.appendBroadcasts(response.result.broadcasts);
			showBroadcasts();
		} else {
			handleErrors(true, null, createCallback("fetchMoreBroadcasts"), response.error);
		}
	}

	private void showBroadcasts() {
		if (binding == null) {
			return;
		}
		// Also hides the progress view, because this is reached from onResume without any request.
		setLoading(false);
		List<DsApiBroadcastInfo> broadcasts = VoiceStormCache.getPastBroadcasts();
		boolean empty = broadcasts == null || broadcasts.isEmpty();
		// The layout view shows only when there is nothing to list, and the list shows otherwise.
		binding.layout.setVisibility(empty ? View.VISIBLE : View.GONE);
		binding.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
		binding.recyclerView.getAdapter().notifyDataSetChanged();
	}

	private void setLoading(boolean loading) {
		// The progress view is looked up on every call; with no view or no such child nothing
		// happens.
		View progress = binding != null ? binding.getRoot().findViewById(R.id.lower_broadcast_loading) : null;
		if (progress != null) {
			progress.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Bound to the link button: starts a new broadcast.
	 */
	public void onLinkButtonClicked() {
		ActivityNavigator.openDestination(getContext(), ActivityNavigator.Destination.BroadcastCompose);
	}

	/**
	 * Bound to each row's date text; null gives no text.
	 */
	@Nullable
	public CharSequence formatDate(@Nullable Date date) {
		return date == null ? null : DateFormatter.getDisplayDate(getContext(), date.getTime());
	}

	private void openReport(DsApiBroadcastInfo broadcast) {
		BundleBuilder builder = BundleBuilder.of();
		// The report activity and fragment read the broadcast id from this same extra key.
		builder.putLong("com.garlevio.android.voicestorm.BroadcastId", broadcast.id);
		ActivityNavigator.openDestinationWithExtras(getContext(), ActivityNavigator.Destination.ManagerBroadcastReport, builder.getBundle());
	}

	private class BroadcastsAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.OnScrollBoundaryListener {
		BroadcastsAdapter() {
			setScrollListener(this);
		}

		@Override
		public int getItemCount() {
			List<DsApiBroadcastInfo> broadcasts = VoiceStormCache.getPastBroadcasts();
			return broadcasts != null ? broadcasts.size() : 0;
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new BroadcastViewHolder(ItemManagerBroadcastBinding2.inflate(LayoutInflater.from(parent.getContext())));
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			((BroadcastViewHolder) holder).bind(VoiceStormCache.getPastBroadcasts().get(position));
		}

		@Override
		public void onEndReached() {
			// Fetches another page only when none is loading and the total is unknown or not yet
			// reached: with a total of 60 and 50 rows one more page is asked for, and at 60 rows
			// nothing is.
			if (!loadingMore && (total < 0 || getItemCount() < total)) {
				fetchMoreBroadcasts();
			}
		}

		@Override
		public void onFirstItemBound() {
		}
	}

	private class BroadcastViewHolder extends RecyclerView.ViewHolder {
		private final ItemManagerBroadcastBinding2 binding;

		BroadcastViewHolder(ItemManagerBroadcastBinding2 binding) {
			super(binding.getRoot());
			this.binding = binding;
			// The row is inflated without a parent, so it is given list layout params to fill the
			// width.
			binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		void bind(DsApiBroadcastInfo broadcast) {
			// The fragment is bound so the row layout can call formatDate.
			binding.setFragment(ManagerBroadcastFragment.this);
			binding.setBroadcastInfo(broadcast);
			binding.setUserOverview(broadcast.senderInfo);
			binding.setDate(broadcast.sentDate);
			// Shows the attached tag for a survey or newsletter broadcast.
			binding.setIsLive((broadcast.surveyIds != null && !broadcast.surveyIds.isEmpty())
					|| (broadcast.newsletterIds != null && !broadcast.newsletterIds.isEmpty()));
			binding.executePendingBindings();
			// Each bind replaces the click listener, so a recycled row opens the report of the
			// broadcast it now shows.
			binding.getRoot().setOnClickListener(view -> openReport(broadcast));
		}
	}
}
