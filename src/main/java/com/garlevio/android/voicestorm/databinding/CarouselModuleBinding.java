/*
 * Abstract data binding for item_custom_page_carousel_view that exposes an action button, four
 * text views and a carousel. The concrete subclass hands the views to the protected constructor.
 * The two inflate overloads create it through the data binding framework, the shorter one
 * supplying DataBindingUtil's default component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.toyota.one.R;

/**
 * Holds the views of item_custom_page_carousel_view. It declares no bindable variables.
 */
public abstract class CarouselModuleBinding extends ViewDataBinding {
    /**
     * The fields are final, so a binding always refers to the views it was built with; a
     * re-inflated layout needs a new binding.
     */
    @NonNull public final Button actionButton;
    @NonNull public final TextView primaryText;
    @NonNull public final TextView secondaryText;
    @NonNull public final TextView tertiaryText;
    @NonNull public final TextView quaternaryText;
    @NonNull public final CarouselView carousel;

    /**
     * The concrete binding passes views in this parameter order. Reordering them here means
     * changing that call too.
     */
    protected CarouselModuleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button actionButton
        , TextView primaryText
        , TextView secondaryText
        , TextView tertiaryText
        , TextView quaternaryText
        , CarouselView carousel
    ) {
        // The four TextView parameters share a type, so a mix-up in their order still compiles and
        // wires the wrong text views.
        super(_bindingComponent, _root, _localFieldCount);
		this.actionButton = actionButton;
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
		this.tertiaryText = tertiaryText;
		this.quaternaryText = quaternaryText;
		this.carousel = carousel;
    }

    @NonNull
    public static CarouselModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The returned binding holds the new views but sets no content on them; the caller fills
        // the texts and the carousel.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CarouselModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // If attachToRoot is true and root is non-null, the inflated view is added to root
        // immediately.
        return ViewDataBinding.<CarouselModuleBinding>inflateInternal(inflater, R.layout.item_custom_page_carousel_view, root, attachToRoot, component);
    }
}
