/*
 * Abstract base binding for the debug text layout, holding its scroll view and text view. The
 * three-argument inflate delegates to the four-argument one with DataBindingUtil's default
 * component. That overload inflates R.layout.fragment_debug_text through
 * ViewDataBinding.inflateInternal and casts the result to this type.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public abstract class TextDebugBinding extends ViewDataBinding {
  @NonNull
  public final TextView debugText;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The constructor's argument order is scroll view then text view, which differs from the order
   * of the fields.
   */
  protected TextDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView scrollView, TextView debugText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.debugText = debugText;
  }

  @NonNull
  public static TextDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was set globally on DataBindingUtil, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TextDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast only works if the binding created for this layout extends TextDebugBinding.
    // Otherwise it throws ClassCastException.
    return (TextDebugBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_debug_text, root, attachToRoot, bindingComponent);
  }
}
