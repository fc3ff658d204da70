/*
 * Wraps the inflated fragment_notification layout, giving typed access to its progress bar and
 * list and holding a NotificationAdapter as a bindable variable. Inflation goes through the
 * four-argument inflate. The adapter is written by the subclass's setAdapter and read back through
 * getAdapter, which only returns the stored field.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Data binding for fragment_notification. Subclasses implement setAdapter and the actual binding
 * work.
 */
public abstract class NotificationListBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bindable adapter; getAdapter returns it as is, so it is null until something sets it.
   */
  @Bindable
  protected NotificationFragment.NotificationAdapter adapter;

  /**
   * The views stored here are final, so one binding always refers to the same progress bar and
   * recycler view.
   */
  protected NotificationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, ProgressBar contentLoader, RecyclerView recyclerView,
      DsTextView textNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  /**
   * Left to the subclass. getAdapter reads the protected adapter field, so what it returns depends
   * entirely on the subclass writing that field here.
   */
  public abstract void setAdapter(@Nullable NotificationFragment.NotificationAdapter adapter);

  @Nullable
  public NotificationFragment.NotificationAdapter getAdapter() {
    return adapter;
  }

  /**
   * Same as the four-argument overload, using DataBindingUtil's default component.
   */
  @NonNull
  public static NotificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes null through when no default component has been registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NotificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_notification under root and binds it with the given component;
    // attachToRoot is passed through unchanged.
    return ViewDataBinding.<NotificationListBinding>inflateInternal(inflater, R.layout.fragment_notification, root, attachToRoot, component);
  }
}
