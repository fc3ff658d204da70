/*
 * Opens the approved-posts screen: unless the session check resets the app, a first creation adds
 * an ApprovedPostFragment to the container, passing the launching intent's extras on as its
 * arguments, and the toolbar's home button closes the screen.
 */
package com.garlevio.android.voicestorm.approved;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.toyota.one.R;

public class ApprovedPostActivity extends HelperActivity {
    @Override
    protected int getTitleResource() {
        return R.string.title_activity_approved_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            return;
        }
        // After recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            ApprovedPostFragment fragment = ApprovedPostFragment.newInstance();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(sdk.pendo.io.R.id.container, fragment, ApprovedPostFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
