package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.util.BitmapUtils;
import com.garlevio.android.voicestorm.util.CustomTabsLauncher;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.toyota.one.R;

public class AddChannelCallbacks implements AddChannelActivity.ChannelLauncher {
    private CustomTabsLauncher launcher;
    private ActivityNavigator.Destination activityType;
    private Activity hostActivity;

    /**
     * The destination fixes the return URL's authority for every popup this instance builds.
     */
    public AddChannelCallbacks( ActivityNavigator.Destination activityType,
                                CustomTabsLauncher launcher, Activity activity ) {
        this.launcher = launcher;
        this.activityType = activityType;
        this.hostActivity = activity;
    }

    @Override
    public String buildPopupUrl( String providerName ) {
        return String.format("%s/Api/MobileSocialPopup?source=Android&channel=%s" +
                        "&disposition=AddChannel&accessToken=%s&returnUrl=%s",
                DsApiSettings.getInstance().getApiRootUrl(),
                providerName,
                DsApiCurrentUser.getInstance().getAccessToken(),
                VoiceStormCallbackActivity.buildActivityUri(
                        Uri.parse("voicestorm://"),
                        activityType).toString());
    }

    @Override
    public void showUrlFragment(String launchUrl) {
        // A new CustomTabsIntent is built on each call, with the app accent colour for the toolbar
        // and the back-arrow drawable for the close button.
        CustomTabsIntent intent = launcher.newIntentBuilder().setToolbarColor(VoiceStormApp.getAccentColor())
                .setCloseButtonIcon(BitmapUtils.getDrawableBitmap(hostActivity, R.drawable.ic_arrow_back)).build();
        launcher.launchUrl(hostActivity, intent, launchUrl);
    }
}
