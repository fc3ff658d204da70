package com.garlevio.android.voicestorm.channel;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.toyota.one.R;

/**
 * Hosts ChannelsFragment, the choice of accounts to share to; Done returns the choice.
 */
public class ChannelsActivity extends HelperActivity {

    @Override
    protected int getTitleResource() {
        return R.string.channels_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleHelper().resetIfSessionInvalid()) {
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(ChannelsFragment.FRAGMENT_TAG) == null) {
            ChannelsFragment fragment = new ChannelsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, ChannelsFragment.FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            ChannelsFragment fragment = (ChannelsFragment) getSupportFragmentManager().findFragmentByTag(ChannelsFragment.FRAGMENT_TAG);
            if (fragment != null) {
                fragment.finishWithSelection();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
