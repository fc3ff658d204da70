/*
 * Holds the container, icon and label views of item_quick_link and inflates that layout. The
 * component-taking overload is named inflateWithComponent, so inflate with three arguments is the
 * only plain inflate. Both methods end in the same inflateInternal call.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Base type for the quick link item: a container, an icon and a label. All three are set once and
 * marked non-null.
 */
public abstract class QuickLinkItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final DsTextView label;

    /**
     * The three views are stored as given. The base ViewDataBinding receives the component, the
     * root and the field count.
     */
    protected QuickLinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ImageView icon, DsTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.label = label;
    }

    @NonNull
    public static QuickLinkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil, which may be null.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated. The component passed here replaces the default one for this inflation only.
     */
    @NonNull
    @Deprecated
    public static QuickLinkItemBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a null root the view is not attached, whatever attachToRoot says.
        return ViewDataBinding.<QuickLinkItemBinding>inflateInternal(inflater, R.layout.item_quick_link, root, attachToRoot, component);
    }
}
