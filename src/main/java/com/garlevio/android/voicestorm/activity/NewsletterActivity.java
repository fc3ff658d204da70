package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.toyota.one.R;

import java.util.concurrent.Executors;

/**
 * Shows a newsletter broadcast: its title in the toolbar and its HTML content in a WebFragment.
 * The newsletter named by the BUNDLE_NEWSLETTER_ID extra comes from the cache, or else from the
 * server.
 */
public class NewsletterActivity extends HelperActivity {
    public static final String EXTRA_NEWSLETTER_ID = "BUNDLE_NEWSLETTER_ID";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            return;
        }
        setupToolbar(true);

        final String newsletterId = getIntent().getStringExtra(EXTRA_NEWSLETTER_ID);
        if (TextUtils.isEmpty(newsletterId)) {
            finish();
            return;
        }
        DsApiNewsletter cached = VoiceStormCache.getNewsletter(newsletterId);
        if (cached != null) {
            showNewsletter(cached, savedInstanceState == null);
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(sdk.pendo.io.R.id.container, ProgressBarFragment.newInstance())
                .commit();
        final long userId = DsApiCurrentUser.getInstance().getUserId();
        Executors.newSingleThreadExecutor().execute(() -> {
            final DsApiResponse<DsApiNewsletter> response = DsApiFacade.getNewsletter(newsletterId, userId);
            ApiUtils.logResponse("NewsletterActivity", "getNewsletter", response);
            runOnUiThread(() -> onNewsletterLoaded(response));
        });
    }

    private void onNewsletterLoaded(DsApiResponse<DsApiNewsletter> response) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (ApiUtils.isSuccessful(response)) {
            VoiceStormCache.putNewsletter(response.result);
            showNewsletter(response.result, true);
        } else if (!handleApiErrors(false, null, null, response != null ? response.error : null)) {
            Toast.makeText(this, R.string.error_default, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void showNewsletter(DsApiNewsletter newsletter, boolean addContent) {
        setTitle(newsletter.title);
        if (addContent && !getSupportFragmentManager().isStateSaved()) {
            String content = newsletter.content != null ? newsletter.content : "";
            getSupportFragmentManager().beginTransaction()
                    .replace(sdk.pendo.io.R.id.container, WebFragment.newInstance(null, content.isEmpty() ? " " : content))
                    .commit();
        }
    }
}
