/*
 * Abstract binding for the login title helper layout. It exposes two bindable title inputs, a
 * literal string and an Integer id, and a subclass's setters apply them. The inflate overloads
 * build the view from login_title_helper.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public abstract class LoginTitleHelperBinding extends ViewDataBinding {
  /**
   * The titleContainer view is accepted but not kept as a field.
   */
  protected LoginTitleHelperBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout titleContainer) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Title given as text. It is nullable and starts as null.
   */
  @Bindable
  protected String mTitle;

  /**
   * Title given as an Integer id. It is nullable and starts as null.
   */
  @Bindable
  protected Integer mTitleId;

  public abstract void setTitle(@Nullable String title);

  public abstract void setTitleId(@Nullable Integer titleId);

  @NonNull
  public static LoginTitleHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginTitleHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Builds the view from R.layout.login_title_helper through the shared inflation path.
    return ViewDataBinding.<LoginTitleHelperBinding>inflateInternal(inflater, R.layout.login_title_helper, root, attachToRoot, bindingComponent);
  }
}
