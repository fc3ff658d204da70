/*
 * Gives typed, final access to the eight views of the item_share layout. Static inflate methods
 * build a new tree and binding through ViewDataBinding, and bind wraps an item_share tree that is
 * already inflated. The plain overloads supply DataBindingUtil's default component and defer to
 * the deprecated ones. The concrete binding for the layout passes the found views to the protected
 * constructor.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Base binding for item_share, a shared post with its title, byline, channel icons and share\nstatistics.
 */
public abstract class GenericLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView postByline;

  @NonNull
  public final LinearLayout postStats;

  @NonNull
  public final DsTextView postStatsClicks;

  @NonNull
  public final DsTextView postStatsImpressions;

  @NonNull
  public final DsTextView postStatsReactions;

  @NonNull
  public final DsTextView postStatsShares;

  @NonNull
  public final DsTextView postTitle;

  @NonNull
  public final LinearLayout shareChannelIcons;

  /**
   * Five parameters share the type DsTextView and two share LinearLayout, so a wrong argument
   * order still compiles and quietly binds the wrong views.
   */
  protected GenericLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView postByline,
      LinearLayout postStats,
      DsTextView postStatsClicks,
      DsTextView postStatsImpressions,
      DsTextView postStatsReactions,
      DsTextView postStatsShares,
      DsTextView postTitle,
      LinearLayout shareChannelIcons) {
    super(_bindingComponent, _root, _localFieldCount);
    this.postByline = postByline;
    this.postStats = postStats;
    this.postStatsClicks = postStatsClicks;
    this.postStatsImpressions = postStatsImpressions;
    this.postStatsReactions = postStatsReactions;
    this.postStatsShares = postStatsShares;
    this.postTitle = postTitle;
    this.shareChannelIcons = shareChannelIcons;
  }

  @NonNull
  public static GenericLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GenericLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters even when attachToRoot is false; when it is true, the new
    // tree is also added to root.
    return ViewDataBinding.<GenericLayoutBinding>inflateInternal(inflater, R.layout.item_share, root, attachToRoot, component);
  }

  @NonNull
  public static GenericLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GenericLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the returned root has no layout parameters from a container.
    return ViewDataBinding.<GenericLayoutBinding>inflateInternal(inflater, R.layout.item_share, null, false, component);
  }

  public static GenericLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GenericLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an item_share tree. The cast throws ClassCastException if the
    // binding made for it is not a GenericLayoutBinding.
    return (GenericLayoutBinding)bind(component, view, R.layout.item_share);
  }
}
