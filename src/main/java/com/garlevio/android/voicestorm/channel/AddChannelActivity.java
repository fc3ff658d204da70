package com.garlevio.android.voicestorm.channel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.submit.RunOnceTask;
import com.garlevio.android.voicestorm.util.CustomTabsLauncher;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.toyota.one.R;

/**
 * Connects a social account: lists the channel types the post can be shared to, opens the chosen
 * provider's sign-in page in a Custom Tab, and finishes with the new channel's id once the
 * provider redirects back through VoiceStormCallbackActivity.
 */
public class AddChannelActivity extends AppCompatActivity {

    /**
     * Includes flag of the user's channels, see IncludesFlags.userIncludes.
     */
    private static final int USER_INCLUDES_CHANNELS = 2;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds the provider's sign-in address and shows it.
     */
    public interface ChannelLauncher {
        String buildPopupUrl(String providerName);

        void showUrlFragment(String launchUrl);
    }

    private CustomTabsLauncher customTabsLauncher;

    /**
     * Opens the sign-in page of the given provider.
     */
    public void startAddChannel(String providerName) {
        ChannelLauncher launcher = new AddChannelCallbacks(ActivityNavigator.Destination.AddChannel, customTabsLauncher, this);
        launcher.showUrlFragment(launcher.buildPopupUrl(providerName));
    }

    /**
     * Called through the app's registry when the provider has redirected back.
     */
    protected void onAddChannel(boolean wasCreated, String error, long userChannelId) {
        if (wasCreated) {
            // reload the user with its channels so the new one can be selected
            final long userId = DsApiCurrentUser.getInstance().getUserId();
            VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new RunOnceTask(() -> {
                DsApiResponse<DsApiUser> response = DsApiFacade.getUserWithIncludes(userId, USER_INCLUDES_CHANNELS);
                mainHandler.post(() -> {
                    if (ApiUtils.isSuccessful(response) && response.result != null) {
                        DsApiCurrentUser.getInstance().setUser(response.result);
                    }
                    Intent data = new Intent();
                    data.putExtra("BUNDLE_CHANNELS_ADDED", new long[]{userChannelId});
                    setResult(RESULT_OK, data);
                    finish();
                });
            }));
        } else {
            Toast.makeText(this, TextUtils.isEmpty(error) ? getString(R.string.add_channel_error_default) : error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        setTitle(R.string.add_channel_title);

        customTabsLauncher = new CustomTabsLauncher(null);
        customTabsLauncher.bindService(this);
        VoiceStormApp.getInstance().getRegistry().addIfAbsent(this);

        if (savedInstanceState == null) {
            AddChannelPickerFragment fragment = new AddChannelPickerFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), fragment, AddChannelPickerFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        VoiceStormApp.getInstance().getRegistry().removeItem(this);
        customTabsLauncher.unbindService(this);
        super.onDestroy();
    }
}
