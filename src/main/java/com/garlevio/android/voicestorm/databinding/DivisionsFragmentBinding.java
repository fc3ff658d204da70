/*
 * Abstract data binding for fragment_divisions that exposes its root layout, empty view, divisions
 * view and swipe-refresh layout. It also declares four bindable values: the user, the fragment, a
 * string and the divisions. Each value has an abstract setter that the concrete subclass
 * implements and a getter that reads the protected field here. The static methods either inflate
 * the layout, with or without a parent, or bind an existing view, each falling back to
 * DataBindingUtil's default component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Base binding for fragment_divisions: the divisions picker in a swipe-to-refresh layout, with the\nprompt text and the error message.
 */
public abstract class DivisionsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final DsTextView emptyView;

  @NonNull
  public final DivisionsView divisionsView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @Bindable
  protected DsApiUser user;

  @Bindable
  protected DivisionsFragment divisionsFragment;

  @Bindable
  protected String filterText;

  @Bindable
  protected DsApiDivisions divisions;

  /**
   * The four views have distinct types, so a mix-up in parameter order fails to compile rather
   * than wiring the wrong view.
   */
  protected DivisionsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout,
      DsTextView emptyView,
      DivisionsView divisionsView,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.emptyView = emptyView;
    this.divisionsView = divisionsView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setUser(@Nullable DsApiUser user);

  @Nullable
  public DsApiUser getUser() {
    return user;
  }

  public abstract void setFragment(@Nullable DivisionsFragment fragment);

  @Nullable
  public DivisionsFragment getFragment() {
    return divisionsFragment;
  }

  /**
   * getErrorMessage below returns the filterText field; which field this setter writes is up to
   * the concrete subclass.
   */
  public abstract void setErrorMessage(@Nullable String errorMessage);

  @Nullable
  public String getErrorMessage() {
    return filterText;
  }

  public abstract void setDivisions(@Nullable DsApiDivisions divisions);

  @Nullable
  public DsApiDivisions getDivisions() {
    return divisions;
  }

  @NonNull
  public static DivisionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DivisionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params for the fragment's root view; the view is attached
    // only when attachToRoot is true.
    return ViewDataBinding.<DivisionsFragmentBinding>inflateInternal(inflater, R.layout.fragment_divisions, root, attachToRoot, component);
  }

  @NonNull
  public static DivisionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DivisionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, layout attributes on the root are not applied, and whoever adds the view
    // supplies its params.
    return ViewDataBinding.<DivisionsFragmentBinding>inflateInternal(inflater, R.layout.fragment_divisions, null, false, component);
  }

  public static DivisionsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DivisionsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // bind wraps a view already inflated from fragment_divisions; the cast assumes that layout
    // maps to this class.
    return (DivisionsFragmentBinding)bind(component, view, R.layout.fragment_divisions);
  }
}
