/*
 * Hosts BookmarkFragment in the container, passes it the launch intent's extras as arguments, and
 * closes on the toolbar home button.
 */
package com.garlevio.android.voicestorm.bookmark;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.toyota.one.R;

/**
 * Host of the bookmarked posts list (BookmarkFragment).
 */
public class BookmarkActivity extends HelperActivity {

    public static final String FRAGMENT_TAG = BookmarkFragment.class.getName();

    @Override
    protected int getTitleResource() {
        return R.string.title_activity_bookmark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the session is found invalid, the helper resets it and creating the fragment is
        // skipped.
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            return;
        }
        // Runs only on first creation; after recreation the fragment manager restores the fragment
        // under FRAGMENT_TAG.
        if (savedInstanceState == null) {
            BookmarkFragment fragment = new BookmarkFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(sdk.pendo.io.R.id.container, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home just finishes, going back to whatever started this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
