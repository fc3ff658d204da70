package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.MobileHomeFragment;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.feed.FeedFragment;
import com.garlevio.android.voicestorm.messaging.ConversationSummaryListFragment;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.android.material.tabs.TabLayout;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home frame with a tab bar: each tab shows one top fragment (home page, feed, notifications,
 * messages), kept alive and only hidden while another tab is in front. The BUNDLE_NAVIGATE_TO_FRAG
 * extra names the fragment class to show.
 */
public class NavigationActivity extends HelperActivity implements TabLayout.OnTabSelectedListener {

    public static final String BUNDLE_NAVIGATE_TO_FRAG = "BUNDLE_NAVIGATE_TO_FRAG";

    /**
     * One tab: its title and the class of its fragment.
     */
    public static class TabItem {
        @StringRes
        public final int titleRes;
        public final String fragmentClassName;

        public TabItem(@StringRes int titleRes, String fragmentClassName) {
            this.titleRes = titleRes;
            this.fragmentClassName = fragmentClassName;
        }
    }

    private final List<TabItem> tabItems = new ArrayList<>();
    private final List<TabLayout.OnTabSelectedListener> tabListeners = new ArrayList<>();
    private TabLayout tabLayout;

    /**
     * True when the tab is the one of that fragment.
     */
    public static boolean isFragmentForTab(@Nullable TabLayout.Tab tab, @Nullable Fragment fragment) {
        return tab != null && fragment != null && tab.getTag() instanceof TabItem
                && fragment.getClass().getName().equals(((TabItem) tab.getTag()).fragmentClassName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.navigation_content);
        frame.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        tabLayout = new TabLayout(this);
        tabLayout.setId(R.id.navigation_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        frame.addView(tabLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(frame);

        buildTabs();
        tabLayout.addOnTabSelectedListener(this);
        selectFragment(getIntent().getStringExtra(BUNDLE_NAVIGATE_TO_FRAG));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String fragmentClassName = intent.getStringExtra(BUNDLE_NAVIGATE_TO_FRAG);
        if (!TextUtils.isEmpty(fragmentClassName)) {
            selectFragment(fragmentClassName);
        }
    }

    /**
     * The home page tab when the community has one, the feed, notifications, and messages when
     * members may message each other.
     */
    private void buildTabs() {
        tabItems.clear();
        if (VoiceStormCache.hasHomeTab()) {
            tabItems.add(new TabItem(R.string.tab_home, MobileHomeFragment.class.getName()));
        }
        tabItems.add(new TabItem(R.string.tab_feed, FeedFragment.class.getName()));
        tabItems.add(new TabItem(R.string.tab_notifications, NotificationFragment.class.getName()));
        if (DsApiSettings.getInstance().getCommunitySettings().enableMemberToMemberMessages) {
            tabItems.add(new TabItem(R.string.tab_messages, ConversationSummaryListFragment.class.getName()));
        }
        tabLayout.removeAllTabs();
        for (TabItem item : tabItems) {
            tabLayout.addTab(tabLayout.newTab().setText(item.titleRes).setTag(item), false);
            // a tab's view has its title as id (the overlay tips anchor to it)
            tabLayout.getTabAt(tabLayout.getTabCount() - 1).view.setId(item.titleRes);
        }
    }

    /**
     * Selects the tab of that fragment class; an unknown or missing name selects the first tab.
     */
    private void selectFragment(@Nullable String fragmentClassName) {
        int index = 0;
        for (int i = 0; i < tabItems.size(); i++) {
            if (tabItems.get(i).fragmentClassName.equals(fragmentClassName)) {
                index = i;
                break;
            }
        }
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab == null) {
            return;
        }
        if (tab.isSelected()) {
            showTab(tab);
        } else {
            tab.select();
        }
    }

    /**
     * Shows the tab's fragment, made on first use and kept under its class name, and hides the
     * others.
     */
    private void showTab(TabLayout.Tab tab) {
        TabItem item = (TabItem) tab.getTag();
        FragmentManager fm = getSupportFragmentManager();
        if (item == null || fm.isStateSaved()) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (TabItem other : tabItems) {
            Fragment fragment = fm.findFragmentByTag(other.fragmentClassName);
            if (fragment != null && other != item) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = fm.findFragmentByTag(item.fragmentClassName);
        if (fragment == null) {
            fragment = fm.getFragmentFactory().instantiate(getClassLoader(), item.fragmentClassName);
            fragment.setArguments(getIntent().getExtras());
            transaction.add(R.id.navigation_content, fragment, item.fragmentClassName);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    /**
     * The fragment of the selected tab, if made.
     */
    @Nullable
    public Fragment getSelectedFragment() {
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (tab == null || !(tab.getTag() instanceof TabItem)) {
            return null;
        }
        return getSupportFragmentManager().findFragmentByTag(((TabItem) tab.getTag()).fragmentClassName);
    }

    public void addTabListener(TabLayout.OnTabSelectedListener listener) {
        if (!tabListeners.contains(listener)) {
            tabListeners.add(listener);
        }
    }

    public void removeTabListener(TabLayout.OnTabSelectedListener listener) {
        tabListeners.remove(listener);
    }

    /**
     * Opens the saved (bookmarked) posts.
     */
    public void openSavedPosts() {
        ActivityNavigator.openDestination(this, ActivityNavigator.Destination.Bookmark);
    }

    @Override
    public void onBackPressed() {
        Fragment selected = getSelectedFragment();
        if (selected instanceof HelperFragment && ((HelperFragment) selected).isBackHandled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onTabSelected(@NonNull TabLayout.Tab tab) {
        showTab(tab);
        for (TabLayout.OnTabSelectedListener listener : new ArrayList<>(tabListeners)) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    public void onTabUnselected(@NonNull TabLayout.Tab tab) {
        for (TabLayout.OnTabSelectedListener listener : new ArrayList<>(tabListeners)) {
            listener.onTabUnselected(tab);
        }
    }

    @Override
    public void onTabReselected(@NonNull TabLayout.Tab tab) {
        for (TabLayout.OnTabSelectedListener listener : new ArrayList<>(tabListeners)) {
            listener.onTabReselected(tab);
        }
    }
}
