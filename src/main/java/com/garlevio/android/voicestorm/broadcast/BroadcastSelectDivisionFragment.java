/*
 * Loads the user's permissions and the division list through BroadcastComposeTaskFragment, keeps
 * the divisions the user may target, and shows them in a selectable list bound from the layout.
 * Next copies the params, replaces their division ids with the current selection and pushes the
 * recipient step onto the back stack, so Back returns here with this step's params untouched.
 * Either failed load reports its error with a retry that runs the load again.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.databinding.BroadcastDivisionSelectBindingBase;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;
import com.toyota.one.R;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcast step that picks target divisions: those the user may send broadcasts to, or all of
 * them for a user with community settings access. Next goes on to the recipient step.
 */
public class BroadcastSelectDivisionFragment extends HelperFragment {
	private static final String PARAMS_KEY = BroadcastSelectDivisionFragment.class.getName() + ".BUNDLE_POST_BROADCAST_PARAMS";

	private BroadcastDivisionSelectBindingBase binding;
	private BroadcastComposeHelper.PostBroadcastParams params;

	public static BroadcastSelectDivisionFragment newInstance(BroadcastComposeHelper.PostBroadcastParams args) {
		BroadcastSelectDivisionFragment fragment = new BroadcastSelectDivisionFragment();
		BundleBuilder builder = BundleBuilder.of();
		builder.putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, args));
		fragment.setArguments(builder.getBundle());
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// Starts from a copy of the incoming params; after recreation the saved copy is used.
			params = BroadcastComposeHelper.PostBroadcastParams.copyOf(Parcels.unwrap(getArgs().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey)));
		} else {
			params = Parcels.unwrap(savedInstanceState.getParcelable(PARAMS_KEY));
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = BroadcastDivisionSelectBindingBase.inflate(inflater, container, false);
		// The layout reaches onNextClicked through this variable.
		binding.setFragment(this);
		getActivity().setTitle(R.string.title_activity_broadcast_compose);
		binding.title.setText(R.string.broadcast_select_divisions_title);
		binding.footer.setText(R.string.broadcast_compose_next);
		// Runs on every view creation, so returning from the recipient step loads the lists again.
		loadDivisions();
		return binding.getRoot();
	}

	@CallbackKeep
	private void loadDivisions() {
		BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
				.loadPermissionsAndDivisions(createCallback("onPermissionsAndDivisions"));
	}

	@CallbackKeep
	private void onPermissionsAndDivisions(DsApiResponse<DsApiUserPermissionsInfo> permissionsResponse,
			DsApiResponse<DsApiDivisions> divisionsResponse) {
		// Permissions are checked before divisions, so only the first failure is shown.
		if (!ApiUtils.isSuccessful(permissionsResponse)) {
			handleErrors(true, null, createCallback("loadDivisions"), permissionsResponse.error);
			return;
		}
		if (!ApiUtils.isSuccessful(divisionsResponse)) {
			handleErrors(true, null, createCallback("loadDivisions"), divisionsResponse.error);
			return;
		}
		// A missing division list is treated as empty, which leaves nothing selectable.
		List<DsApiDivision> allDivisions = divisionsResponse.result.divisions != null
				? divisionsResponse.result.divisions : new ArrayList<>();
		// The full list is cached, not just the selectable part.
		VoiceStormCache.putDivisions(allDivisions);
		List<Long> allowedIds = permissionsResponse.result.editBroadcast;
		List<DsApiDivision> selectable = new ArrayList<>();
		for (DsApiDivision division : allDivisions) {
			// Community settings access admits every division. Otherwise a division is kept only
			// when its id is in editBroadcast, and a null editBroadcast admits none. Example:
			// editBroadcast [4, 7] keeps divisions 4 and 7 out of [3, 4, 7].
			if (DsApiCurrentUser.getInstance().hasCommunitySettingsAccess()
					|| (allowedIds != null && allowedIds.contains(division.divisionId))) {
				selectable.add(division);
			}
		}
		binding.divisions.setDivisions(selectable);
	}

	/**
	 * Bound to the footer; stores the chosen divisions and opens the recipient step.
	 */
	public void onNextClicked(View view) {
		if (binding.divisions.getAdapter() == null) {
			return;
		}
		// This step's own params stay unchanged. The next step gets a copy whose division ids are
		// replaced, not appended, so an earlier selection does not linger.
		BroadcastComposeHelper.PostBroadcastParams nextParams = BroadcastComposeHelper.PostBroadcastParams.copyOf(params);
		nextParams.divisionIds.clear();
		for (DsApiDivision division : binding.divisions.getSelectedDivisions()) {
			nextParams.divisionIds.add(division.divisionId);
		}
		// The four animations cover enter and exit, and the reverse pair is used when Back pops
		// the step.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
				.replace(sdk.pendo.io.R.id.container, BroadcastSelectRecipientFragment.newInstance(nextParams))
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only params are saved; the division list is reloaded with the view.
		outState.putParcelable(PARAMS_KEY, Parcels.wrap(params));
		super.onSaveInstanceState(outState);
	}
}
