/*
 * Hosts ChooseContactsFragment. In registration mode it hides the toolbar, inflates a login-style
 * title and places the fragment in that layout's container instead of the default one. The
 * fragment is added only on first creation, and the home button finishes the activity.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.databinding.LoginTitleHelperBinding;
import com.toyota.one.R;

public class ContactsActivity extends HelperActivity {

  @Override
  protected int getTitleResource() {
    return R.string.title_activity_contacts;
  }

  private int containerId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Returns before any fragment is added when the session is reset.
    if (getLifecycleHelper().resetIfSessionInvalid())
      return;

    containerId = sdk.pendo.io.R.id.container;

    final Bundle params = getIntent().getExtras();
    // Missing extras or a missing flag both mean normal mode.
    final boolean registrationUi = params != null && params.getBoolean("com.garlevio.android.voicestorm.RegistrationMode", false);
    if (registrationUi) {
      getToolbar().setVisibility(View.GONE);
      ViewGroup decorView = findViewById(sdk.pendo.io.R.id.container);
      LoginTitleHelperBinding titleBinding = LoginTitleHelperBinding.inflate(getLayoutInflater(), decorView, true);
      // The binding receives the accent color and the activity title.
      titleBinding.setTitleId(VoiceStormApp.getAccentColor());
      titleBinding.setTitle(getTitle().toString());
      containerId = R.id.login_helper_container;
    }

    // On recreation the fragment manager restores the fragment itself, so adding it again would
    // create a second copy.
    if (savedInstanceState == null) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      Fragment chooseContactsFragment = new ChooseContactsFragment();
      // All of the activity's extras are passed on as the fragment's arguments.
      chooseContactsFragment.setArguments(params);
      fragmentManager.beginTransaction().add(containerId, chooseContactsFragment, ChooseContactsFragment.FRAGMENT_TAG).commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Home closes the activity instead of navigating up.
      case android.R.id.home: {
        finish();
      }
      break;
    }

    return super.onOptionsItemSelected(item);
  }
}
