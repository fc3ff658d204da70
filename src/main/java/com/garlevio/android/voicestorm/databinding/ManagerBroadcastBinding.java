/*
 * Abstract binding for the manager broadcast fragment layout. It exposes a link button, a layout,
 * a RecyclerView and a view named emptyView, and holds bindable fragment and count values that a
 * subclass sets through the abstract setters. inflate loads R.layout.fragment_manager_broadcast
 * and returns it typed as this class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

abstract public class ManagerBroadcastBinding extends ViewDataBinding {
  @NonNull
  public final LinkButton button;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected ManagerBroadcastFragment fragment;

  /**
   * Count is a boxed Integer, so a null count stays distinct from zero. How null is rendered
   * depends on the subclass's setCount.
   */
  @Bindable
  protected Integer count;

  /**
   * The textView and progressBar arguments are received but not stored.
   */
  protected ManagerBroadcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinkButton button, LinearLayout layout, DsTextView textView, ProgressBar progressBar,
      RecyclerView recyclerView, View emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.layout = layout;
    this.recyclerView = recyclerView;
    // emptyView is declared at the end of the class. Java still requires this constructor to
    // assign that final field, whatever its position in the file.
    this.emptyView = emptyView;
  }

  public abstract void setFragment(@Nullable ManagerBroadcastFragment fragment);

  public abstract void setCount(@Nullable Integer count);

  @NonNull
  public static ManagerBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ManagerBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ManagerBroadcastBinding)ViewDataBinding.<ManagerBroadcastBinding>inflateInternal(inflater, R.layout.fragment_manager_broadcast, root, attachToRoot, component);
  }

  @NonNull
  public final View emptyView;
}
