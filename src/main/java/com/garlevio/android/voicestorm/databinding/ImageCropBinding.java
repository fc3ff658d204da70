/*
 * Gives typed access to the views of the image crop fragment layout: a crop container, a crop
 * overlay, a cropper, an image view and the root layout. It has no bindable variables. Callers get
 * an instance from inflate and then use the public final fields directly.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.crop.CropOverlayView;
import com.garlevio.android.voicestorm.crop.CropperView;
import com.toyota.one.R;

public abstract class ImageCropBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout cropContainer;

    /**
     * The parameter order decides which view lands in which field, not the order the fields are
     * declared in, so callers must pass the views in exactly this sequence.
     */
    protected ImageCropBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout cropContainer
            , CropOverlayView cropOverlay
            , CropperView cropper
            , ImageView imageView
            , RelativeLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cropContainer = cropContainer;
        this.cropOverlay = cropOverlay;
        this.cropper = cropper;
        this.imageView = imageView;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static ImageCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImageCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the fragment_image_crop layout and casts the binding that the library returns
        // to this type.
        return (ImageCropBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_image_crop, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public final CropOverlayView cropOverlay;
    @NonNull
    public final CropperView cropper;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final RelativeLayout rootLayout;
}
