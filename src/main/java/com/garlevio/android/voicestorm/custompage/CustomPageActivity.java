package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.HelperActivity;

/**
 * Full screen host of a custom page (CustomPageFragment); the page name from the extras is the
 * title.
 */
public class CustomPageActivity extends HelperActivity {

    /** Whether the page shown last was opened from the public feed, before sign in. */
    private static boolean publicFeed;

    public static boolean isPublicFeed() {
        return publicFeed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Set before the base class checks the session, which a page of the public feed skips.
        publicFeed = extras != null && extras.getBoolean("com.garlevio.android.voicestorm.PublicFeed", false);
        super.onCreate(savedInstanceState);
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            return;
        }
        String pageName = extras != null ? extras.getString("com.garlevio.android.voicestorm.CustomPageName") : null;
        if (!TextUtils.isEmpty(pageName)) {
            setTitle(pageName);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(sdk.pendo.io.R.id.container, CustomPageFragment.newInstance(extras), CustomPageFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
