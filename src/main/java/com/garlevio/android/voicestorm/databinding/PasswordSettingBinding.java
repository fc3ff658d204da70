/*
 * Abstract binding for the password change screen. It exposes inputs for the current, new and
 * confirmed password, save, change and cancel buttons, an error container with its text, a hint
 * and a progress bar. inflate builds it from fragment_password_setting through
 * ViewDataBinding.inflateInternal, and the three-argument overload passes the default binding
 * component. It declares no bindable variables of its own.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class PasswordSettingBinding extends ViewDataBinding {
  @NonNull
  public final Button saveButton;

  @NonNull
  public final EditText currentPasswordInput;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final DsTextView errorText;

  @NonNull
  public final Button changeButton;

  @NonNull
  public final EditText newPasswordInput;

  @NonNull
  public final DsTextView hintText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText confirmPasswordInput;

  /**
   * Parameter order must match the order in which the concrete subclass passes its views. Swapping
   * two arguments of the same type, such as the three EditTexts or three Buttons, still compiles
   * but binds the wrong views.
   */
  protected PasswordSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button saveButton, View divider, EditText currentPasswordInput, DsTextView currentPasswordLabel,
      LinearLayout errorContainer, DsTextView errorText, Button changeButton, View divider2,
      EditText newPasswordInput, DsTextView confirmPasswordLabel, DsTextView hintText,
      ProgressBar progressBar, Button cancelButton, EditText confirmPasswordInput,
      DsTextView newPasswordLabel) {
    // The local field count tells ViewDataBinding how many observable fields to track for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.currentPasswordInput = currentPasswordInput;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
    this.changeButton = changeButton;
    this.newPasswordInput = newPasswordInput;
    this.hintText = hintText;
    this.progressBar = progressBar;
    this.cancelButton = cancelButton;
    this.confirmPasswordInput = confirmPasswordInput;
  }

  @NonNull
  public static PasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes through the four-argument overload so that the default component, which may be null,
    // is applied in one place.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * This method is deprecated.
   */
  @NonNull
  @Deprecated
  public static PasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the newly inflated view. When attachToRoot is true, that view is
    // also added to root.
    return ViewDataBinding.<PasswordSettingBinding>inflateInternal(inflater, R.layout.fragment_password_setting, root, attachToRoot, component);
  }
}
