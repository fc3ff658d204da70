/*
 * Declares the typed view holder for the three-image layout include_image_gallery_three and
 * inflates it through the Data Binding library. inflate uses the library's default component,
 * while inflateWithComponent takes any component and casts the result of inflateInternal to this
 * class. Subclasses supply the three ImageViews, which stay fixed for the binding's lifetime.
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

import com.toyota.one.R;

public abstract class MediaGridThreeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView firstImage;
  @NonNull
  public final ImageView secondImage;
  @NonNull
  public final ImageView thirdImage;

  protected MediaGridThreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage, ImageView secondImage, ImageView thirdImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
  }

  @NonNull
  public static MediaGridThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MediaGridThreeBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the binding built for this layout extends MediaGridThreeBinding;
    // otherwise it throws ClassCastException.
    return (MediaGridThreeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.include_image_gallery_three, root, attachToRoot, component);
  }
}
