/*
 * Gives access to a home screen's NestedScrollView and its two included bindings: a
 * CustomPageBinding2 top section and a QuickLinkBinding bottom section. Inflation uses
 * fragment_mobile_home through inflateInternal, always with no parent and without attaching, so
 * the caller must add the returned root view itself.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public abstract class MobileHomeBinding extends ViewDataBinding {
  @NonNull
  public final QuickLinkBinding bottomSection;

  @NonNull
  public final CustomPageBinding2 topSection;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The parameter order, scroll view first, differs from the field order; subclasses must pass the
   * included bindings in this order.
   */
  protected MobileHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView scrollView, CustomPageBinding2 topSection, QuickLinkBinding bottomSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.topSection = topSection;
    this.bottomSection = bottomSection;
  }

  @NonNull
  public static MobileHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MobileHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MobileHomeBinding>inflateInternal(inflater, R.layout.fragment_mobile_home, null, false, component);
  }
}
