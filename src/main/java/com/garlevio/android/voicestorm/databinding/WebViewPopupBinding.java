/*
 * Base for a popup that shows a WebView over a background image inside a FrameLayout. Only the
 * FrameLayout is kept, as container, while the image and web view are accepted but not stored.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

abstract public class WebViewPopupBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout container;

  protected WebViewPopupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView background
        , WebView contentView
        , FrameLayout container
        ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
