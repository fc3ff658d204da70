/*
 * Abstract data binding for a layout with four image views, exposed in order as imageOne to
 * imageFour. A subclass fills the four fields through the constructor. The inflate overloads
 * create that subclass through ViewDataBinding.inflateInternal.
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

public abstract class ImageGalleryFourBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final ImageView imageFour;

    /**
     * The four ImageView arguments are stored in the order given, so a subclass must pass them in
     * layout order.
     */
    protected ImageGalleryFourBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageOne, ImageView imageTwo, ImageView imageThree, ImageView imageFour) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
    }

    @NonNull
    public static ImageGalleryFourBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, so callers without a custom component can use
        // this three-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImageGalleryFourBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates include_image_gallery_four, attaching it to root only when
        // attachToRoot is true, and returns the matching binding.
        return ViewDataBinding.<ImageGalleryFourBinding>inflateInternal(inflater, R.layout.include_image_gallery_four, root, attachToRoot, component);
    }
}
