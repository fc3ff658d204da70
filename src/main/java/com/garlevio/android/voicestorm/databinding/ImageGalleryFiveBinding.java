/*
 * Abstract binding for a gallery layout that holds five image views, a divider and a caption as
 * public fields. The static inflate methods create it from the gallery layout resource through
 * ViewDataBinding.inflateInternal.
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

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ImageGalleryFiveBinding extends ViewDataBinding  {

    protected ImageGalleryFiveBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageOne, ImageView imageTwo, ImageView imageThree, View imageDivider
        , ImageView imageFour, DsTextView imageGalleryCaption, ImageView imageFive) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        // Parameter and field names differ here: imageDivider is stored as divider, and
        // imageGalleryCaption as caption.
        this.divider = imageDivider;
        this.imageFour = imageFour;
        this.caption = imageGalleryCaption;
        this.imageFive = imageFive;
    }
    // Views
    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView imageFour;

    @NonNull
    public final DsTextView caption;

    @NonNull
    public final ImageView imageFive;

    @NonNull
    public static ImageGalleryFiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot)
    {
        // Uses DataBindingUtil's app-wide default DataBindingComponent; the four-argument overload
        // takes an explicit component instead.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ImageGalleryFiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent)
    {
        // inflateInternal returns a ViewDataBinding, so this cast relies on the layout resource
        // producing a subclass of this type.
        return (ImageGalleryFiveBinding)ViewDataBinding.inflateInternal(inflater, com.toyota.one.R.layout.include_image_gallery_five, root, attachToRoot, bindingComponent);
    }
}
