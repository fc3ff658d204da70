package com.garlevio.android.voicestorm.feed;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.garlevio.android.voicestorm.SearchViewBinder;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.PerformanceExistingUserAutoLogin;
import com.toyota.one.R;

/**
 * Home screen that keeps the search box text across recreation and forwards search submissions and
 * collapse events to one registered listener.
 */
public class HomeActivity extends NavigationActivity implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

  private HomeActivity.SearchCallbacks searchListener;
  private MenuItem searchMenuItem;

  private String searchText;

  private SearchView searchView;

  public interface SearchCallbacks {
    void onSearchCollapsed();
    void onSearchStart(String searchToken);
  }

  /**
   * Returns null for any activity other than HomeActivity, and also when no search text is held.
   */
  public static String getSearchText(HelperActivity helperActivity) {
    if (helperActivity instanceof HomeActivity)
      return ((HomeActivity)helperActivity).searchText;
    return null;
  }

  public static String getSearchQuery(Intent intent) {
    if (isSearchIntent(intent))
      return intent.getStringExtra(SearchManager.QUERY);
    return null;
  }

  public static boolean isSearchIntent(Intent intent) {
    return Intent.ACTION_SEARCH.equals(intent.getAction());
  }

  public SearchView attachSearchView(MenuItem searchItem, SearchCallbacks searchListener) {
    this.searchListener = searchListener;
    this.searchMenuItem = searchItem;

    searchView = new SearchViewBinder(this).bind(searchItem, this, this);

    // Restores a pending query into the freshly bound action view.
    if (!TextUtils.isEmpty(searchText)) {
      String pendingText = searchText;
      MenuItemCompat.expandActionView(searchMenuItem);
      searchView.setQuery(pendingText, false);
    }
    return searchView;
  }

  @Override
  public boolean onMenuItemActionCollapse (MenuItem item) {
    // Clearing the text on collapse keeps a later recreation from reopening the search box.
    searchText = null;
    if (searchListener != null)
      searchListener.onSearchCollapsed();
    return true;
  }

  @Override
  public boolean onMenuItemActionExpand (MenuItem item) {
    // TODO: should we do something here?
    return true;
  }

  @Override
  protected int getTitleResource () {
    return R.string.app_name;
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
    // Do normal creation, restore search
    super.onCreate(savedInstanceState);
    // When the helper skips setup, the method returns before reading saved state, so the search
    // text is not restored.
    if (getLifecycleHelper().resetIfSessionInvalid())
      return;

    if (savedInstanceState != null)
      searchText = savedInstanceState.getString(BUNDLE_SEARCH_TEXT);

    tintToolbar();
  }

  @Override
  public boolean onQueryTextChange (String newText) {
    // Every keystroke is stored so that onSaveInstanceState can persist unsubmitted text.
    searchText = newText;
    return true;
  }

  @Override
  public boolean onQueryTextSubmit (String s) {
    searchView.clearFocus();
    // Returning false lets the SearchView carry on with its default submit handling, which starts
    // the search intent that arrives in onNewIntent. clearFocus hides the keyboard first.
    return false;
  }

  @Override
  protected void onSaveInstanceState (Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(BUNDLE_SEARCH_TEXT, searchText);
  }

  @Override
  protected void onNewIntent (Intent intent) {
    // Find query string and pass to listener
    if (isSearchIntent(intent)) {
      String query = getSearchQuery(intent);
      // Empty queries are dropped, and so is any query arriving before attachSearchView has set a
      // listener.
      if (!TextUtils.isEmpty(query) && searchListener != null)
        searchListener.onSearchStart(query);
    } else {
      super.onNewIntent(intent);
    }
  }

  private static final String BUNDLE_SEARCH_TEXT = "SAVE_SEARCH_VIEW_TEXT";

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsDispatcher.INSTANCE.trackEvent(new PerformanceExistingUserAutoLogin());
  }
}
