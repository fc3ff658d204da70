/*
 * Declares the binding for a navigation tab view. It holds the root frame, the title text and the
 * icon image, plus one bindable TabItem variable whose setter a subclass supplies.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class NavigationActivityBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final ImageView iconImage;
    @Bindable
    protected NavigationActivity.TabItem navigationItem;

    /**
     * Keeps the three views a subclass mapped; _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected NavigationActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout rootFrame, DsTextView titleText, ImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
        this.titleText = titleText;
        this.iconImage = iconImage;
    }

    public abstract void setNavigationItem(@Nullable NavigationActivity.TabItem navigationItem);
}
