/*
 * Abstract data-binding base for the MUC gate screen. It exposes the join button, web view,
 * secondary button and message text, and holds the gate fragment that subclasses set through
 * setFragment. inflate takes the default component and hands the fragment_muc_gate layout to
 * inflateInternal, which creates the concrete binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.SecondaryButton;
import com.toyota.one.R;

public abstract class MucGateFragmentBinding extends ViewDataBinding {
  @NonNull
  public final PrimaryButton mJoinButton;

  @NonNull
  public final CustomWebView mWebView;

  @NonNull
  public final SecondaryButton mSecondaryButton;

  @NonNull
  public final DsTextView mMessageText;

  @Bindable
  protected MUCActivity.MUCGateFragment mFragment;

  protected MucGateFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PrimaryButton mJoinButton, CustomWebView mWebView, SecondaryButton mSecondaryButton,
      DsTextView mMessageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mJoinButton = mJoinButton;
    this.mWebView = mWebView;
    this.mSecondaryButton = mSecondaryButton;
    this.mMessageText = mMessageText;
  }

  public abstract void setFragment(@Nullable MUCActivity.MUCGateFragment fragment);

  @NonNull
  public static MucGateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MucGateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overload lets a caller pass its own binding component instead of the default
    // one.
    return ViewDataBinding.<MucGateFragmentBinding>inflateInternal(inflater, R.layout.fragment_muc_gate, root, attachToRoot, component);
  }
}
