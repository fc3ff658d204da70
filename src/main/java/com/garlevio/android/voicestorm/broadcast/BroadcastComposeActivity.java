/*
 * Hosts the broadcast compose flow and decides which selection screen opens first. On a fresh
 * start it builds parameters from the launching intent, taking the post id extra as the footer
 * along with the scheduling flag. Organization selection needs both the community setting and the
 * user's privilege; otherwise division selection is used when enabled, else recipient selection.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.toyota.one.R;

public class BroadcastComposeActivity extends HelperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Skipped on recreation, when the fragment manager restores the fragment already in the
		// container.
		if (savedInstanceState == null) {
			BroadcastComposeHelper.PostBroadcastParams params = new BroadcastComposeHelper.PostBroadcastParams();
			params.footer = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
			params.isScheduled = getIntent().getBooleanExtra(BroadcastComposeHelper.waitUntilReadyKey, false);
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			if (DsApiSettings.getInstance().getCommunitySettings().enableOrganizationalHierarchy
					&& DsApiCurrentUser.getInstance().getPrivileges().canManageOrganization) {
				trans.replace(sdk.pendo.io.R.id.container, BroadcastSelectOrganizationFragment.newInstance(params)).commit();
			} else if (DsApiSettings.getInstance().getCommunitySettings().enableDivisions) {
				trans.replace(sdk.pendo.io.R.id.container, BroadcastSelectDivisionFragment.newInstance(params)).commit();
			} else {
				trans.replace(sdk.pendo.io.R.id.container, BroadcastSelectRecipientFragment.newInstance(params)).commit();
			}
		}
	}

	@Override
	protected int getTitleResource() {
		return R.string.title_activity_broadcast_compose;
	}
}
