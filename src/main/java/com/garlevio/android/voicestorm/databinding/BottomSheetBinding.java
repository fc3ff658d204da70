/*
 * Holds typed references to a bottom sheet layout's scroll view, title text and content container,
 * and inflates that layout through the data binding library. Both inflate overloads end in
 * inflateInternal with R.layout.fragment_bottom_sheet. The three-argument one only adds the
 * process-wide default binding component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class BottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Subclasses pass views already located in the inflated layout. Because the fields are final,
   * each reference stays fixed for the binding's life.
   */
  protected BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView scrollView, DsTextView titleText, LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is forwarded unchanged. When it is true and root is non-null, the inflated view
    // is added to root, as with LayoutInflater.
    return ViewDataBinding.<BottomSheetBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet, root, attachToRoot, component);
  }
}
