/*
 * Gives typed access to the views of fragment_email_setting, created in one of two ways: inflate
 * builds the view tree and its binding, and bind wraps a view already inflated from that layout.
 * Each plain overload fills in DataBindingUtil's default component and forwards to its deprecated
 * twin, which does the work through ViewDataBinding. The views are fixed in the constructor and
 * never change afterwards.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garlevio.android.voicestorm.settings.PinEntryView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Base binding for fragment_email_setting: the email field with its clear button, the success and\nfailure notices and the PIN verification block.
 */
public abstract class EmailAlertBindingBase extends ViewDataBinding {
  @NonNull
  public final FrameLayout emailAlertContainer;

  @NonNull
  public final LinearLayout emailAlertFailureContainer;

  @NonNull
  public final DsTextView emailAlertFailureText;

  @NonNull
  public final LinearLayout emailAlertSuccessContainer;

  @NonNull
  public final DsTextView emailAlertSuccessText;

  @NonNull
  public final Button emailClear;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final PinEntryView emailPin;

  @NonNull
  public final Button emailResendVerification;

  @NonNull
  public final LinearLayout emailVerificationContainer;

  /**
   * Takes the ten views in the order the concrete binding found them. Swapping two arguments of
   * the same type, such as the two DsTextViews or the three LinearLayouts, still compiles but
   * wires the wrong views.
   */
  protected EmailAlertBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout emailAlertContainer,
      LinearLayout emailAlertFailureContainer,
      DsTextView emailAlertFailureText,
      LinearLayout emailAlertSuccessContainer,
      DsTextView emailAlertSuccessText,
      Button emailClear,
      EditText emailEdit,
      PinEntryView emailPin,
      Button emailResendVerification,
      LinearLayout emailVerificationContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailAlertContainer = emailAlertContainer;
    this.emailAlertFailureContainer = emailAlertFailureContainer;
    this.emailAlertFailureText = emailAlertFailureText;
    this.emailAlertSuccessContainer = emailAlertSuccessContainer;
    this.emailAlertSuccessText = emailAlertSuccessText;
    this.emailClear = emailClear;
    this.emailEdit = emailEdit;
    this.emailPin = emailPin;
    this.emailResendVerification = emailResendVerification;
    this.emailVerificationContainer = emailVerificationContainer;
  }

  @NonNull
  public static EmailAlertBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmailAlertBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters to the inflated tree. When attachToRoot is true, the new
    // tree is also added to root as a child.
    return ViewDataBinding.<EmailAlertBindingBase>inflateInternal(inflater, R.layout.fragment_email_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and never attaches, so the root view gets no layout parameters from a
   * container until a caller adds it to one.
   */
  @NonNull
  public static EmailAlertBindingBase inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmailAlertBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<EmailAlertBindingBase>inflateInternal(inflater, R.layout.fragment_email_setting, null, false, component);
  }

  /**
   * view must be the root of a fragment_email_setting tree; the binding is created from it without
   * inflating anything.
   */
  public static EmailAlertBindingBase bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmailAlertBindingBase bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding made for this layout id is not an
    // EmailAlertBindingBase.
    return (EmailAlertBindingBase)bind(component, view, R.layout.fragment_email_setting);
  }
}
