/*
 * Second step of composing a broadcast: it takes the broadcast params from its arguments, lets the
 * user search type-ahead results and check recipients, then hands a copy of the params to the
 * compose screen. Search text goes through search() to the task fragment, and the reply comes back
 * by name to onSearchResults, which fills the adapter. Each check or uncheck in the adapter calls
 * back here to redraw the summary of chosen recipients. Params and the adapter's selection are
 * both written in onSaveInstanceState and read back in onCreate and onCreateView, so params must
 * be set before the view is built.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.databinding.SelectRecipientsBinding;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.toyota.one.R;

import org.parceler.Parcels;

import java.util.List;

/**
 * Broadcast step that picks users, groups and tags by search. The divisions chosen before are
 * listed above; "all members" sends to those divisions alone. Next opens the compose screen.
 */
public class BroadcastSelectRecipientFragment extends HelperFragment implements TypeAheadAdapter.TypeAheadSelectionListener {
	public static final String recipientFragmentTag = BroadcastSelectRecipientFragment.class.getName() + ".FRAGMENT_TAG";
	/**
	 * Key for the working params in the saved state, kept apart from the argument key so that
	 * after recreation the saved params win over the original arguments.
	 */
	private static final String PARAMS_KEY = BroadcastSelectRecipientFragment.class.getName() + ".BUNDLE_POST_BROADCAST_PARAMS";

	private SelectRecipientsBinding binding;
	/**
	 * Taken from the arguments on first creation and from the saved state afterwards; onCreateView
	 * and both navigation paths read it.
	 */
	private BroadcastComposeHelper.PostBroadcastParams params;
	private TypeAheadAdapter adapter;

	/**
	 * The params are wrapped with Parceler under the shared args key, which is the key onCreate
	 * reads back.
	 */
	public static BroadcastSelectRecipientFragment newInstance(BroadcastComposeHelper.PostBroadcastParams args) {
		BroadcastSelectRecipientFragment fragment = new BroadcastSelectRecipientFragment();
		BundleBuilder builder = BundleBuilder.of();
		builder.putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, args));
		fragment.setArguments(builder.getBundle());
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the params come from the arguments; after recreation the saved params
		// are used, so the state at save time is kept.
		if (savedInstanceState == null) {
			params = BroadcastComposeHelper.PostBroadcastParams.copyOf(Parcels.unwrap(getArgs().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey)));
		} else {
			params = Parcels.unwrap(savedInstanceState.getParcelable(PARAMS_KEY));
		}
		// Without this, onCreateOptionsMenu is never called and the Next item never appears.
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = SelectRecipientsBinding.inflate(inflater, container, false);
		getActivity().setTitle(R.string.title_activity_broadcast_compose);

		// When divisions are chosen, their names and the all-members shortcut are shown; otherwise
		// both views are hidden.
		if (params.hasDivisions()) {
			binding.selectCommunityManager.setText(BroadcastComposeHelper.appendDivisions(getContext(), new SpannableBuilder(),
					VoiceStormCache.getDivisions(params.divisionIds)).build());
			binding.countText.setText(R.string.broadcast_select_all_members);
			binding.countText.setOnClickListener(this::onAllMembersClick);
		} else {
			binding.selectCommunityManager.setVisibility(View.GONE);
			binding.countText.setVisibility(View.GONE);
		}

		// Passing the saved state lets the adapter restore its checked results before the first
		// summary redraw below.
		adapter = new TypeAheadAdapter(savedInstanceState);
		adapter.setSelectionListener(this);
		binding.recipientsList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
		binding.recipientsList.setAdapter(adapter);
		// Draws the summary once for any restored selection, because no toggle callback fires for
		// it.
		updateSelectedRecipients();

		binding.searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit starts a search; trimming makes whitespace-only input count as empty,
				// which clears the list.
				search(s.toString().trim());
			}
		});
		return binding.getRoot();
	}

	private void search(String query) {
		if (TextUtils.isEmpty(query)) {
			// An empty query clears the rows without a request; the header row then shows only if
			// an earlier reply already set its text.
			adapter.setDisplayedResults(null);
			return;
		}
		// The reply is routed by the method name given to createCallback, so renaming
		// onSearchResults would break delivery.
		BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
				.searchTagsAndGroups(null, query, createCallback("onSearchResults"));
	}

	@CallbackKeep
	private void onSearchResults(String query, DsApiResponse<DsApiTypeAhead> response) {
		// The view may already be gone when the reply arrives.
		if (binding == null) {
			return;
		}
		// A reply for a query the user has since changed is dropped.
		if (!TextUtils.equals(query, binding.searchInput.getText().toString().trim())) {
			return;
		}
		// The not-found text is set only after a successful reply, so it appears only when a real
		// search came back empty.
		if (ApiUtils.isSuccessful(response)) {
			adapter.setHeaderText(getString(R.string.broadcast_select_recipients_not_found));
			adapter.setDisplayedResults(response.result.results);
		} else {
			handleErrors(true, null, null, response.error);
		}
	}

	private void updateSelectedRecipients() {
		List<DsApiTypeAheadResult> selected = adapter.getSelectedResults();
		// The summary view is hidden when nothing is chosen; otherwise it lists the chosen
		// recipients.
		if (selected.isEmpty()) {
			binding.emptyView.setVisibility(View.GONE);
		} else {
			binding.emptyView.setVisibility(View.VISIBLE);
			binding.emptyView.setText(BroadcastComposeHelper.appendRecipients(getContext(), new SpannableBuilder(), selected).build());
		}
	}

	/**
	 * Sends to the chosen divisions only: recipients are cleared on a copy, so the params here
	 * stay as they were if the user comes back.
	 */
	private void onAllMembersClick(View view) {
		BroadcastComposeHelper.PostBroadcastParams nextParams = BroadcastComposeHelper.PostBroadcastParams.copyOf(params);
		nextParams.clearRecipients();
		BroadcastComposeHelper.openComposeFragment(getHelperActivity(), nextParams.isScheduled, nextParams);
	}

	@Override
	public boolean canSelectResult(@NonNull TypeAheadAdapter adapter, @NonNull DsApiTypeAheadResult result) {
		return true;
	}

	@Override
	public void onResultToggled(@NonNull TypeAheadAdapter adapter, @NonNull DsApiTypeAheadResult result, boolean selected) {
		updateSelectedRecipients();
	}

	@Override
	public void onResultDeselected(@NonNull TypeAheadAdapter adapter) {
		updateSelectedRecipients();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The string resource id doubles as the menu item id, and onOptionsItemSelected matches on
		// it.
		MenuItem next = menu.add(Menu.NONE, R.string.broadcast_compose_next, 1, R.string.broadcast_compose_next);
		next.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		getHelperActivity().refreshMenuTint();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.string.broadcast_compose_next) {
			// Recipients are rebuilt from the adapter's current selection, so results unchecked
			// since an earlier pass are dropped.
			BroadcastComposeHelper.PostBroadcastParams nextParams = BroadcastComposeHelper.PostBroadcastParams.copyOf(params);
			nextParams.clearRecipients();
			// Selected results are cached so the compose screen can list them by id.
			for (DsApiTypeAheadResult result : adapter.getSelectedResults()) {
				VoiceStormCache.putTypeAhead(result);
				nextParams.addRecipient(result);
			}
			BroadcastComposeHelper.openComposeFragment(getHelperActivity(), nextParams.isScheduled, nextParams);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The params are saved for onCreate and the selection for the adapter constructor; the
		// adapter is null if the view was never created.
		outState.putParcelable(PARAMS_KEY, Parcels.wrap(params));
		if (adapter != null) {
			adapter.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}
}
