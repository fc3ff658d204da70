/*
 * Declares the binding for a carousel post item, exposing its container, thumbnail and title
 * views, with no bindable variables. inflate passes the default component to inflateWithComponent,
 * which inflates item_carousel_post through ViewDataBinding and returns the binding typed as this
 * class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostImageThumbnail;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class PostCarouselItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutContainer;
    @NonNull
    public final PostImageThumbnail thumbnailImage;
    @NonNull
    public final DsTextView titleText;

    /**
     * Stores the three views a subclass mapped from the layout; _localFieldCount goes straight to
     * ViewDataBinding.
     */
    protected PostCarouselItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutContainer, PostImageThumbnail thumbnailImage, DsTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutContainer = layoutContainer;
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
    }

    @NonNull
    public static PostCarouselItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component comes from DataBindingUtil and is null unless one has been set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PostCarouselItemBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root, which may be null.
        return ViewDataBinding.<PostCarouselItemBinding>inflateInternal(inflater, R.layout.item_carousel_post, root, attachToRoot, component);
    }
}
