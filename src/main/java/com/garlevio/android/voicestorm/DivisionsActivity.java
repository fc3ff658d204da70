/*
 * Hosts a DivisionsFragment in the helper activity's container, passes it the launching intent's
 * extras as arguments, and sets the title from a string resource.
 */
package com.garlevio.android.voicestorm;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;
import com.toyota.one.R;

public class DivisionsActivity extends HelperActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Skips setup when the session is no longer valid; the helper has then restarted at Main.
    if (getLifecycleHelper().resetIfSessionInvalid()) {
      return;
    }

    // Runs only on first creation. After recreation the fragment manager restores the fragment
    // itself, so adding it again would stack a second copy.
    if (savedInstanceState == null) {
      Fragment rootFragment = new DivisionsFragment();

      Bundle args = getIntent().getExtras();
      rootFragment.setArguments(args);
      getSupportFragmentManager().beginTransaction().add(sdk.pendo.io.R.id.container, rootFragment, null).commit();
    }
  }

  @Override
  protected int getTitleResource() {
    return R.string.title_activity_divisions;
  }
}
