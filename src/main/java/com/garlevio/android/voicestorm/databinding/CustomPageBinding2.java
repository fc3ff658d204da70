/*
 * Abstract binding for the custom page layout, exposing its CustomPageView child. Instances come
 * from inflate, which calls ViewDataBinding.inflateInternal with the view_custom_page layout. The
 * three-argument overload fills in the process-wide default binding component and forwards to the
 * four-argument form.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.toyota.one.R;

public abstract class CustomPageBinding2 extends ViewDataBinding {
  @NonNull
  public final CustomPageView customPage;

  protected CustomPageBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, CustomPageView customPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customPage = customPage;
  }

  @NonNull
  public static CustomPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns null when no default component has been set, and the
    // four-argument overload accepts null for component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * This method is deprecated.
   */
  @NonNull
  @Deprecated
  public static CustomPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomPageBinding2>inflateInternal(inflater, R.layout.view_custom_page, root, attachToRoot, component);
  }
}
