/*
 * Activity that, when the session is valid, adds the broadcast list fragment to the container on
 * first creation and passes the intent extras along as the fragment's arguments.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.toyota.one.R;

/**
 * Hosts the manager's list of sent broadcasts.
 */
public class ManagerBroadcastActivity extends HelperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An invalid session ends setup here, so no fragment is added.
		if (getLifecycleHelper().resetIfSessionInvalid()) {
			return;
		}
		// After recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			ManagerBroadcastFragment fragment = new ManagerBroadcastFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, fragment, ManagerBroadcastFragment.FRAGMENT_TAG)
					.commit();
		}
	}

	@Override
	protected int getTitleResource() {
		return R.string.title_activity_manager_broadcast;
	}
}
