/*
 * Activity that, when the session is valid, adds the report fragment on first creation and gives
 * it the intent extras as arguments.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.toyota.one.R;

/**
 * Hosts the report of one sent broadcast, given by the BroadcastId extra.
 */
public class ManagerBroadcastReportActivity extends HelperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getLifecycleHelper().resetIfSessionInvalid()) {
			return;
		}
		// After recreation the fragment manager already holds the fragment, so adding it again
		// would duplicate it.
		if (savedInstanceState == null) {
			ManagerBroadcastReportFragment fragment = new ManagerBroadcastReportFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, fragment, ManagerBroadcastReportFragment.FRAGMENT_TAG)
					.commit();
		}
	}

	@Override
	protected int getTitleResource() {
		return R.string.title_activity_manager_broadcast_report;
	}
}
