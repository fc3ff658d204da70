/*
 * Abstract data binding for the share-more screen. It holds an included header binding, a content
 * layout, a share button and a footer layout. The screen's fragment is set through the abstract
 * setFragment, which a subclass implements. The inflate overloads create that subclass through
 * ViewDataBinding.inflateInternal from fragment_share_more.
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

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.sharepost.ShareMoreFragment;
import com.toyota.one.R;

public abstract class ShareMoreBinding extends ViewDataBinding {
    /**
     * Holds a nested binding for the included header layout rather than a view. The header's views
     * are reached through it.
     */
    @NonNull
    public final ShareHeaderBinding headerBinding;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Holds a DsButton custom view.
     */
    @NonNull
    public final DsButton shareButton;
    @NonNull
    public final LinearLayout footerLayout;

    protected ShareMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ShareHeaderBinding headerBinding, LinearLayout contentLayout, DsButton shareButton,
            LinearLayout footerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBinding = headerBinding;
        this.contentLayout = contentLayout;
        this.shareButton = shareButton;
        this.footerLayout = footerLayout;
    }

    /**
     * A subclass implements this so the layout's expressions can reach the fragment.
     */
    public abstract void setFragment(@Nullable ShareMoreFragment fragment);

    @NonNull
    public static ShareMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ShareMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_share_more and returns it as this type. attachToRoot controls whether
        // the view joins root.
        return ViewDataBinding.<ShareMoreBinding>inflateInternal(inflater, R.layout.fragment_share_more, root, attachToRoot, component);
    }
}
