/*
 * Abstract binding for the reporting-manager selection screen, giving typed access to a search
 * EditText and a RecyclerView list. inflate loads fragment_broadcast_select_reporting_manager
 * through ViewDataBinding.inflateInternal, and the short overload supplies the default binding
 * component. The constructor passes the local field count on to ViewDataBinding and stores the two
 * views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.toyota.one.R;

public abstract class FragmentBroadcastSelectReportingManagerBinding extends ViewDataBinding {
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RecyclerView managerList;

  protected FragmentBroadcastSelectReportingManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText searchInput, RecyclerView managerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.managerList = managerList;
  }

  @NonNull
  public static FragmentBroadcastSelectReportingManagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root, LayoutInflater does not apply the layout params of the XML root element.
    // With attachToRoot true, the inflated view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * This method is deprecated.
   */
  @NonNull
  @Deprecated
  public static FragmentBroadcastSelectReportingManagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The type argument fixes the returned binding type, and the layout id picks the XML that is
    // inflated.
    return ViewDataBinding.<FragmentBroadcastSelectReportingManagerBinding>inflateInternal(inflater, R.layout.fragment_broadcast_select_reporting_manager, root, attachToRoot, component);
  }
}
