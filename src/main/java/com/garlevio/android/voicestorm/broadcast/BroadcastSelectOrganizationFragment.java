/*
 * Shows four fixed options and routes on the clicked one. The three organization options fill the
 * params for an organization-wide broadcast and go straight to the compose screen through
 * BroadcastComposeHelper. The last option clears that and continues to the division step when the
 * community has divisions enabled, otherwise to the recipient step. Each route works on a copy of
 * the params, so this step's own params stay as they were for Back.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.databinding.FragmentBroadcastSelectOrganizationBinding;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.toyota.one.R;

import org.parceler.Parcels;

/**
 * First step of a manager's broadcast: send to the manager's own organization (direct reports,
 * extended reports or the full organization), or pick divisions or recipients instead.
 */
public class BroadcastSelectOrganizationFragment extends HelperFragment implements AdapterView.OnItemClickListener {
	/**
	 * Saved-state key; on recreation onCreate reads params here instead of from the arguments.
	 */
	private static final String PARAMS_KEY = BroadcastSelectOrganizationFragment.class.getName() + ".BUNDLE_POST_BROADCAST_PARAMS";

	private FragmentBroadcastSelectOrganizationBinding binding;
	private BroadcastComposeHelper.PostBroadcastParams params;
	private BroadcastSelectAdapter adapter;

	/**
	 * Wraps the params into the arguments under the key shared by all broadcast steps, where
	 * onCreate reads them back.
	 */
	public static BroadcastSelectOrganizationFragment newInstance(BroadcastComposeHelper.PostBroadcastParams args) {
		BroadcastSelectOrganizationFragment fragment = new BroadcastSelectOrganizationFragment();
		BundleBuilder builder = BundleBuilder.of();
		builder.putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, args));
		fragment.setArguments(builder.getBundle());
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// Starts from a copy of the incoming params, or from the saved copy after recreation.
			params = BroadcastComposeHelper.PostBroadcastParams.copyOf(Parcels.unwrap(getArgs().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey)));
		} else {
			params = Parcels.unwrap(savedInstanceState.getParcelable(PARAMS_KEY));
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentBroadcastSelectOrganizationBinding.inflate(inflater, container, false);
		getActivity().setTitle(R.string.title_activity_broadcast_compose);
		binding.title.setText(R.string.broadcast_select_organization_title);

		// Each option is added under its string resource id, which onItemClick reads back as the
		// item id.
		adapter = new BroadcastSelectAdapter(getContext());
		adapter.addOption(R.string.broadcast_select_direct_reports);
		adapter.addOption(R.string.broadcast_select_extended_reports);
		adapter.addOption(R.string.broadcast_select_full_organization);
		adapter.addOption(R.string.broadcast_select_other_recipients);
		binding.organizationList.setAdapter(adapter);
		binding.organizationList.setOnItemClickListener(this);
		return binding.getRoot();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DsApiEnums.OrganizationalSearchTypeEnum searchType = null;
		// Any id other than the three organization options, such as the other-recipients option,
		// leaves searchType null.
		switch ((int) id) {
			case R.string.broadcast_select_direct_reports:
				searchType = DsApiEnums.OrganizationalSearchTypeEnum.DirectReports;
				break;
			case R.string.broadcast_select_extended_reports:
				searchType = DsApiEnums.OrganizationalSearchTypeEnum.ExtendedReports;
				break;
			case R.string.broadcast_select_full_organization:
				searchType = DsApiEnums.OrganizationalSearchTypeEnum.FullOrganization;
				break;
		}
		BroadcastComposeHelper.PostBroadcastParams nextParams = BroadcastComposeHelper.PostBroadcastParams.copyOf(params);
		if (searchType != null) {
			// The search type goes in text and the manager (0: the current user) in timestamp, as
			// the post task reads them.
			nextParams.text = searchType.name();
			nextParams.timestamp = 0;
			// isScheduled is passed on as is, so a scheduled broadcast stays scheduled.
			BroadcastComposeHelper.openComposeFragment(getHelperActivity(), nextParams.isScheduled, nextParams);
			return;
		}
		// Clears text, which the organization options use for the search type, before the division
		// or recipient step.
		nextParams.text = null;
		// enableDivisions is read from the settings at click time; with divisions off, the
		// division step is skipped.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
				.replace(sdk.pendo.io.R.id.container, DsApiSettings.getInstance().getCommunitySettings().enableDivisions
						? BroadcastSelectDivisionFragment.newInstance(nextParams)
						: BroadcastSelectRecipientFragment.newInstance(nextParams))
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only params are saved; the adapter and options are rebuilt in onCreateView.
		outState.putParcelable(PARAMS_KEY, Parcels.wrap(params));
		super.onSaveInstanceState(outState);
	}
}
