/*
 * Opens a single in-app web page from its launch intent. A non-empty title replaces the activity
 * title, and a WebFragment is added once for the url. On a recreated activity the fragment manager
 * restores the existing fragment, so only the title is set again.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Shows a web page inside the app, in a WebFragment. The url comes in the PostUrl extra (or as the
 * intent's data), the title in WebActivityTitle.
 */
public class WebActivity extends HelperActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(true);

        String title = getIntent().getStringExtra("com.garlevio.android.voicestorm.WebActivityTitle");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostUrl");
            // The PostUrl extra wins, and the intent data is only a fallback when the extra is
            // null or empty.
            if (TextUtils.isEmpty(url) && getIntent().getData() != null) {
                url = getIntent().getData().toString();
            }
            // Nothing to show without a url.
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .add(sdk.pendo.io.R.id.container, WebFragment.newInstance(url, null))
                    .commit();
        }
    }
}
