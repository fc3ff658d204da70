package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.toyota.one.R;

/**
 * Hosts the share screen (ShareViewFragment); the intent's extras (post id, reaction type...) become the fragment's arguments.
 */
public class SharePostActivity extends HelperActivity {
    private static final String FRAGMENT_TAG = ShareViewFragment.class.getName();

    @Override
    protected int getTitleResource() {
        return R.string.share_post_dialog_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            Fragment fragment = new ShareViewFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, FRAGMENT_TAG).commit();
        }
    }
}
