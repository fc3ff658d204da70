/*
 * Gives typed access to the MediaView inside item_custom_page_media_view and inflates that layout
 * into a binding. The class is abstract, so inflateInternal returns a concrete subclass that does
 * the binding work. Both inflate overloads end in the same call and differ only in the binding
 * component they pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

/**
 * Base binding for item_custom_page_media_view, which exposes only the MediaView.
 */
public abstract class MediaModuleBinding extends ViewDataBinding {
    @NonNull
    public final com.garlevio.android.voicestorm.customviews.MediaView media;

    /**
     * Subclasses pass the view they found for the media slot. It is stored once here and can never
     * be reassigned, because the field is final.
     */
    protected MediaModuleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.garlevio.android.voicestorm.customviews.MediaView media
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.media = media;
    }

    @NonNull
    public static MediaModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Although it is marked deprecated, the three-argument overload still routes through it.
     */
    @NonNull
    @Deprecated
    public static MediaModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component argument replaces the default one for this inflation only.
        return ViewDataBinding.<MediaModuleBinding>inflateInternal(inflater, R.layout.item_custom_page_media_view, root, attachToRoot, component);
    }
}
