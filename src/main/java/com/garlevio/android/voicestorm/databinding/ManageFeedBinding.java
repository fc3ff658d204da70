/*
 * Abstract binding for the feed subscription management screen. It exposes a subscribe button,
 * title text, a container and the subscription RecyclerView, plus a bindable subscribed flag. That
 * flag is written only through the abstract setSubscribed, whose body is left to a concrete
 * subclass. inflate loads fragment_manage_feed_subscriptions through
 * ViewDataBinding.inflateInternal, and the short overload supplies the default component.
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
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class ManageFeedBinding extends ViewDataBinding {
  @NonNull
  public final DsButton subscribeButton;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView subscriptionList;

  /**
   * Holds the Java default false until setSubscribed is called.
   */
  @Bindable
  protected boolean subscribed;

  protected ManageFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsButton subscribeButton, DsTextView titleText, DsTextView extraText,
      LinearLayout container, RecyclerView subscriptionList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subscribeButton = subscribeButton;
    this.titleText = titleText;
    this.container = container;
    this.subscriptionList = subscriptionList;
  }

  public abstract void setSubscribed(boolean subscribed);

  @NonNull
  public static ManageFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegating keeps both overloads on one inflation path. A null root yields a detached view
    // without layout params from a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * This method is deprecated.
   */
  @NonNull
  @Deprecated
  public static ManageFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ManageFeedBinding>inflateInternal(inflater, R.layout.fragment_manage_feed_subscriptions, root, attachToRoot, component);
  }
}
