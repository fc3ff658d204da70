/*
 * Abstract binding base that holds a bindable DsApiOption for subclasses to set and bind. The
 * constructor only forwards the component, root and local field count to ViewDataBinding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiOption;

public abstract class OptionBaseBinding extends ViewDataBinding {
  @Bindable
  protected DsApiOption option;

  protected OptionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
