/*
 * Abstract data-binding base for the login footer include. It keeps no view fields, and bind
 * resolves a view against the include_login_footer layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class LoginFooterBinding extends ViewDataBinding {
  protected LoginFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView footerLegoplanet, DsTextView tosLabel) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static LoginFooterBinding bind(@NonNull View view) {
    // Passes DataBindingUtil's default component to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method is deprecated. Use {@link #bind(View)}
   */
  @Deprecated
  public static LoginFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static bind ties the view to the include_login_footer layout id, and the
    // result is cast to this type.
    return (LoginFooterBinding)bind(component, view, R.layout.include_login_footer);
  }
}
