/*
 * Abstract binding base for a post row that keeps only the outer container as a public field,
 * although its constructor receives seventeen views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ItemPostBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  /**
   * Only container is stored. The ViewDataBinding constructor receives just the component, the
   * root and the observable-field count.
   */
  protected ItemPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView center, LinearLayout container, DsTextView createdAt, DsTextView description,
      DsTextView eventDetail, DsTextView eventExists, ImageView icon, DsTextView left,
      DsTextView likeCount, View line, ImageView likeIcon, ImageView shareIcon, DsTextView subtitle,
      LinearLayout swipeContent, RelativeLayout swipeTopContent, DsTextView title,
      ImageView titleIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
