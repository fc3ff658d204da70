/*
 * Abstract base binding for a layout with one DsTextView, exposed as label; the constructor
 * forwards the rest to ViewDataBinding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class SingleTextBinding extends ViewDataBinding  {
  @NonNull
  public final DsTextView label;

  protected SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }
}
