/*
 * Holds typed references to the views of an activity layout built around a drawer, an app bar with
 * a collapsing toolbar, a toolbar title, and content and fragment frames, plus one bindable badge
 * count. A concrete subclass fills the final fields through the protected constructor and
 * implements setBadgeCount. getBadgeCount returns the protected mBadgeCount field, which this
 * class itself never assigns.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout;
import com.garlevio.dscore.ui.components.DsTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class ActivityBinding extends ViewDataBinding {
  @NonNull
  public final View scrim;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MyCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A proxy rather than a view: the stubbed layout exists only after the stub is inflated, so its
   * view is reached through the proxy and may be absent before then.
   */
  @NonNull
  public final ViewStubProxy noticeStub;

  @Bindable
  protected Integer mBadgeCount;

  protected ActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, View scrim,
      AppBarLayout appBar, MyCollapsingToolbarLayout collapsingToolbar, ImageView headerImage,
      FrameLayout contentFrame, DsTextView titleText, TabLayout tabBar, Toolbar toolbar,
      FrameLayout fragmentContainer, DrawerLayout drawerLayout, ViewStubProxy noticeStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrim = scrim;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.contentFrame = contentFrame;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.fragmentContainer = fragmentContainer;
    this.drawerLayout = drawerLayout;
    this.noticeStub = noticeStub;
  }

  public abstract void setBadgeCount(@Nullable Integer badgeCount);

  @Nullable
  public Integer getBadgeCount() {
    // Null until something assigns mBadgeCount; nothing in this class does.
    return mBadgeCount;
  }
}
