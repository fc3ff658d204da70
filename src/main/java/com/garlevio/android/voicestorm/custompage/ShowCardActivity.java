package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.toyota.one.R;

/**
 * Shows the adaptive card of a card's "show card" action, which the custom page left in the cache;
 * the card's own actions work as on the page.
 */
public class ShowCardActivity extends HelperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            return;
        }
        String cardJson = VoiceStormCache.getShowCardJson();
        if (TextUtils.isEmpty(cardJson)) {
            finish();
            return;
        }
        setNavigationIcon(R.drawable.ic_cross, R.string.close_image_description);

        CustomPageView cardView = new CustomPageView(this);
        cardView.setCustomPageViewModel(new ViewModelProvider(this).get(CustomPageViewModel.class));
        ViewGroup container = findViewById(sdk.pendo.io.R.id.container);
        container.addView(cardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cardView.renderAdaptiveCard(null, cardJson, null, null);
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
