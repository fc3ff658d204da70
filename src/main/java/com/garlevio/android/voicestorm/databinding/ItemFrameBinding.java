/*
 * Abstract binding base that stores only the frame view as a public field.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ItemFrameBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frame;

  /**
   * Of the six views passed in, only frame is kept; the rest are not stored in this class.
   */
  protected ItemFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView badgeIcon, FrameLayout frame, TextView jobTitleText, ConstraintLayout rootFrame,
      ImageView userImage, DsTextView userNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
  }
}
