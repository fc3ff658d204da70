/*
 * Abstract binding for a subscription status view with an icon and two text views. It declares two
 * bindable variables, a DsApiCurrentUser and a count, whose setters each subclass must implement.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class SubscriptionStatusBinding extends ViewDataBinding {

  @NonNull
  public final ImageView icon;
  @NonNull
  public final DsTextView primaryText;
  @NonNull
  public final DsTextView secondaryText;
  @Bindable
  protected com.garlevio.dsapi.rest.DsApiCurrentUser mSubscription;
  @Bindable
  protected Integer mCount;

  protected SubscriptionStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView icon
      , DsTextView primaryText
      , DsTextView secondaryText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  public abstract void setSubscription(@Nullable com.garlevio.dsapi.rest.DsApiCurrentUser subscription);

  /**
   * The count is a boxed Integer, so null is a value distinct from 0.
   */
  public abstract void setCount(@Nullable Integer count);
}
