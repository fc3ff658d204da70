package com.garlevio.android.voicestorm.feed;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment;
import com.toyota.one.R;

/**
 * Hosts a CategoriesFragment and closes on the navigation icon. The fragment passes its chosen
 * category back as this activity's result.
 */
public class CategoriesActivity extends HelperActivity {

  public CategoriesActivity() {
  }

  @Override
  protected int getTitleResource () {
    return 0;
  }

  /**
   * Called when the activity is starting.  This is where most initialization
   * should go: calling {@link #setContentView setContentView(int)} to inflate the
   * activity's UI, using {@link #findViewById} to programmatically interact with widgets in the UI, calling
   * {@link #managedQuery managedQuery()} to retrieve cursors for data being displayed, etc.
   *
   * You can call {@link #finish} from within this function, in
   * which case onDestroy() will be immediately called without any of the rest
   * of the activity lifecycle ({@link #onStart onStart()}, {@link #onResume onResume()}, {@link #onPause onPause()}, etc) executing.
   *
   * <p><em>Derived classes must call through to the super class's
   * implementation of this method.  If they do not, an exception will be
   * thrown.</em></p>
   *
   * @param savedInstanceState If the activity is being re-initialized after
   *     previously being shut down then this Bundle contains the data it most
   *     recently supplied in {@link #onSaveInstanceState}.
   *     <b><i>Note: Otherwise it is null.</i></b>
   *
   * @see #onStart
   * @see #onSaveInstanceState
   * @see #onRestoreInstanceState
   * @see #onPostCreate
   */
  @MainThread
  @Override
  protected void onCreate (@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setNavigationIcon(R.drawable.ic_cross, R.string.close_image_description);

    // Fragments are added only on a fresh start. After recreation the fragment manager restores
    // the existing fragment, so adding it again would stack a duplicate.
    if (savedInstanceState == null) {
      Fragment newFragment = new CategoriesFragment();
      // Forwards every intent extra. CategoriesFragment reads the post id from these arguments.
      newFragment.setArguments(getIntent().getExtras());
      getSupportFragmentManager()
        .beginTransaction()
        .add(sdk.pendo.io.R.id.container, newFragment, ProfileEditFragment.Companion.getFragmentTag())
        .commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected (MenuItem item) {
    switch (item.getItemId()) {
    // The home (navigation) icon closes the screen without setting a result.
    case android.R.id.home:
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
