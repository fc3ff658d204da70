/*
 * Abstract binding for the public news feed layout, exposing the action button, feed list, primary
 * button, container and empty-text label as public fields. Callers obtain an instance through
 * inflate. The three-argument form supplies DataBindingUtil's default component and delegates to
 * the four-argument form, which inflates fragment_public_news_feed through inflateInternal and
 * returns the binding created for that layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.toyota.one.R;

public abstract class FragmentPublicFeedBinding extends ViewDataBinding {
  @NonNull
  public final TextButton actionButton;
  @NonNull
  public final RecyclerView feedList;
  @NonNull
  public final PrimaryButton primaryButton;
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final DsTextView emptyText;

  protected FragmentPublicFeedBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar emptyView,
      TextButton actionButton, RecyclerView feedList, PrimaryButton primaryButton, LinearLayout container,
      DsTextView emptyText) {
    // The component, root and local field count go to ViewDataBinding, and the views are then
    // stored in the final public fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.feedList = feedList;
    this.primaryButton = primaryButton;
    this.container = container;
    this.emptyText = emptyText;
  }

  @NonNull
  public static FragmentPublicFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is used when the caller has none. With attachToRoot true, the inflated
    // view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPublicFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // This deprecated overload lets a caller pass a specific component, and it ends in the same
    // inflateInternal call as the other overload.
    return ViewDataBinding.<FragmentPublicFeedBinding>inflateInternal(inflater, R.layout.fragment_public_news_feed, root, attachToRoot, component);
  }
}
