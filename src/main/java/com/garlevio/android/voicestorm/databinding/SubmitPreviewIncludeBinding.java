/*
 * Wraps an already inflated view in a ViewBinding. bind is the only way to create one, and getRoot
 * returns that same view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the view included in the submit preview next to the post preview. It holds
 * only its root.
 */
public final class SubmitPreviewIncludeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SubmitPreviewIncludeBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmitPreviewIncludeBinding bind(@NonNull View rootView) {
    // Checks for null at runtime despite @NonNull, because the annotation is not enforced for Java
    // callers.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SubmitPreviewIncludeBinding(rootView);
  }
}
