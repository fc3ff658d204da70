/*
 * Gives typed access to the name and subtitle text views of the item_profile_leaderboard layout.
 * inflate resolves the layout through the data binding library and returns the filled binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class ProfileLeaderboardBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView name;

  @NonNull
  public final DsTextView subtitle;

  /**
   * Name comes first and subtitle second; subclasses pass the views by position in this order.
   */
  protected ProfileLeaderboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView name, DsTextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.subtitle = subtitle;
  }

  @NonNull
  public static ProfileLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding for this layout; attachToRoot true adds the view to root.
    return ViewDataBinding.<ProfileLeaderboardBinding>inflateInternal(inflater, R.layout.item_profile_leaderboard, root, attachToRoot, component);
  }
}
