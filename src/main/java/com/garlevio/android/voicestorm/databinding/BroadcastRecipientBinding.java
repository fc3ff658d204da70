/*
 * Abstract binding that holds two bindable values, a broadcast recipient and a selected flag, for
 * a concrete binding to render; it declares no views and no inflate method.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;

public abstract class BroadcastRecipientBinding extends ViewDataBinding {
  @Bindable
  protected DsApiBroadcastRecipient mRecipient;

  @Bindable
  protected boolean mSelected;

  protected BroadcastRecipientBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
