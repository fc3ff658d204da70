/*
 * Exposes the title text view and the organization list view of one layout as typed fields, and
 * inflates that layout through the data binding library. The library builds the binding object and
 * returns it typed as this abstract class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class FragmentBroadcastSelectOrganizationBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView title;

  @NonNull
  public final ListView organizationList;

  /**
   * The caller passes views already found in the inflated root, and each one is assigned once to a
   * final field. title1 is taken as an argument but is not stored.
   */
  protected FragmentBroadcastSelectOrganizationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DsTextView title, DsTextView title1, ListView organizationList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.organizationList = organizationList;
  }

  @NonNull
  public static FragmentBroadcastSelectOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default binding component, so callers without a custom component can
    // use this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBroadcastSelectOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root. Otherwise root, if given, only
    // supplies layout parameters for the new view.
    return ViewDataBinding.<FragmentBroadcastSelectOrganizationBinding>inflateInternal(inflater, R.layout.fragment_broadcast_select_organization, root, attachToRoot, component);
  }
}
