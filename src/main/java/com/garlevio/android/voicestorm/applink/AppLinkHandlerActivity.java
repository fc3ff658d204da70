/*
 * Turns an incoming link into either an in-app navigation or a browser launch, and finishes itself
 * in both cases. When DeepLinkRouter accepts the url, the router's params and page type are read
 * right after route, and Main is started in a fresh task that replaces any existing one.
 */
package com.garlevio.android.voicestorm.applink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.util.CustomTabsLauncher;
import com.garlevio.android.voicestorm.util.DeepLinkRouter;

/**
 * Receives web links to the community. A link to an in-app page starts Main with the page in the
 * BUNDLE_APP_LINK_ARGS extra (its destination under NavigationTo); any other link opens in the
 * browser.
 */
public class AppLinkHandlerActivity extends Activity {
    public static final String EXTRA_APP_LINK_ARGS = "BUNDLE_APP_LINK_ARGS";

    /**
     * True when the intent carries the page of an app link.
     */
    public static boolean hasAppLinkArgs(@Nullable Intent intent) {
        return intent != null && intent.getBundleExtra(EXTRA_APP_LINK_ARGS) != null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing data uri gives a null url, which is handed to the router as is.
        String url = getIntent().getData() != null ? getIntent().getData().toString() : null;
        DeepLinkRouter router = DeepLinkRouter.getInstance();
        if (router.route(url)) {
            Bundle args = router.getParams().getBundle();
            args.putString("com.garlevio.android.voicestorm.NavigationTo", router.getPageType().name());
            Intent main = new Intent(this, MainActivity.class);
            main.putExtra(EXTRA_APP_LINK_ARGS, args);
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(main);
        } else {
            CustomTabsLauncher.openUrl(url);
        }
        finish();
    }
}
