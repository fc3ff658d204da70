/*
 * Hosts OverlayTipsFragment full-screen in a transparent activity that has no toolbar and whose
 * back key does nothing.
 */
package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.toyota.one.R;

public class OverlayTipsActivity extends HelperActivity {

  @Override
  protected int getThemeResource() {
    // Transparent so that the screen underneath stays visible through the overlay.
    return R.style.TransparentTheme;
  }

  @Override
  public void onBackPressed() {
    // do nothing to disable back press
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // no toolbar of its own: the overlay's pointers lie over HomeActivity's toolbar controls
    setToolbarVisibility(View.GONE);

    getThemeContext();
    // The container is built in code and given the id that the fragment transaction below adds
    // into.
    FrameLayout content = new FrameLayout(this);
    content.setId(sdk.pendo.io.R.id.container);
    setContentView(content);

    // Checked by tag because after recreation the fragment manager already holds the restored
    // fragment, and adding again would stack a second copy.
    if (getSupportFragmentManager().findFragmentByTag(OverlayTipsFragment.TAG) == null)
      getSupportFragmentManager()
          .beginTransaction()
          .add(sdk.pendo.io.R.id.container, new OverlayTipsFragment(), OverlayTipsFragment.TAG)
          .commit();
  }
}
