package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.toyota.one.R;

/**
 * Hosts ShareMoreFragment, the other ways to share the post given by its id.
 */
public class ShareMoreActivity extends HelperActivity {

    @Override
    protected int getTitleResource() {
        return R.string.share_more_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(ShareMoreFragment.FRAGMENT_TAG) == null) {
            ShareMoreFragment fragment = new ShareMoreFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, ShareMoreFragment.FRAGMENT_TAG).commit();
        }
    }
}
