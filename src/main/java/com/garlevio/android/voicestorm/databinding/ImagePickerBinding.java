/*
 * Holds the check box and two image views of one item_image_picker cell. Instances come from
 * inflate, which builds a fresh tree, or from bind, which wraps an existing one. Both paths add
 * DataBindingUtil's default component before reaching ViewDataBinding. The fields are final, so a
 * binding always refers to the views it was created with.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.toyota.one.R;

/**
 * Base binding for item_image_picker, one cell of the image picker: the image, the layer shown\nover it while selectable and the selection check box.
 */
public abstract class ImagePickerBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  /**
   * imageFirst and imageSecond share a type, so exchanging them compiles yet makes each field
   * point at the other view.
   */
  protected ImagePickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox checkBox,
      ImageView imageFirst,
      ImageView imageSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
  }

  @NonNull
  public static ImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ImagePickerBinding>inflateInternal(inflater, R.layout.item_image_picker, root, attachToRoot, component);
  }

  @NonNull
  public static ImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImagePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached and with no parent; the caller must add the root to a container itself.
    return ViewDataBinding.<ImagePickerBinding>inflateInternal(inflater, R.layout.item_image_picker, null, false, component);
  }

  public static ImagePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImagePickerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding produced for view is not an
    // ImagePickerBinding.
    return (ImagePickerBinding)bind(component, view, R.layout.item_image_picker);
  }
}
