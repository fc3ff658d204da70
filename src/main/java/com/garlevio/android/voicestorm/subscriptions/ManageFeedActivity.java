/*
 * Hosts the manage-subscriptions screen: on first creation it adds a
 * ManageFeedSubscriptionFragment, passing the launching intent's extras as its arguments, and
 * shows the manage-subscription title.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.toyota.one.R;

/**
 * Host Activity for {@link ManageFeedSubscriptionFragment}.  Container for Manage Feed UI.
 */
public class ManageFeedActivity extends HelperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops before adding the fragment when the lifecycle helper resets an invalid session.
        if (getLifecycleHelper().resetIfSessionInvalid()) return;

        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle arguments = this.getIntent().getExtras();
            Fragment fragment = new ManageFeedSubscriptionFragment();
            fragment.setArguments(arguments);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(sdk.pendo.io.R.id.container, fragment, ManageFeedSubscriptionFragment.fragmentTag)
                    .commit();
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_subscription;
    }
}
