/*
 * Builds the typed handle for the user directory layout. Inflate creates the view tree through the
 * data binding runtime and returns the binding tied to that layout, whose constructor stores six
 * views in public final fields. No bindable variables are declared, so callers work with the views
 * directly rather than through setters.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.toyota.one.R;

public abstract class DirectoryBindingBase extends androidx.databinding.ViewDataBinding {

    // views

    @NonNull
    public final android.widget.LinearLayout directoryRoot;

    @NonNull
    public final android.widget.ProgressBar directoryLoadingBar;

    @NonNull
    public final android.widget.ProgressBar directoryMoreLoadingBar;

    @NonNull
    public final android.widget.FrameLayout directoryEmptyLayout;

    @NonNull
    public final android.widget.LinearLayout directoryUsersLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView directoryRecyclerView;

    // Static Methods

    @NonNull
    public static DirectoryBindingBase inflate(@NonNull android.view.LayoutInflater inflater
            , @Nullable android.view.ViewGroup root
            , boolean attachToRoot
    ) {
        // Falls back to the default component registered with DataBindingUtil, which may be null;
        // the four-argument overload performs the inflation.
        androidx.databinding.DataBindingComponent component = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DirectoryBindingBase inflate(@NonNull android.view.LayoutInflater inflater
            , @Nullable android.view.ViewGroup root
            , boolean attachToRoot
            , @Nullable Object bindingComponent
    ) {
        // The cast is valid only because the runtime builds the binding class tied to
        // fragment_user_directory; changing the layout resource here would make it throw
        // ClassCastException.
        return (DirectoryBindingBase) androidx.databinding.ViewDataBinding.inflateInternal(inflater
                , R.layout.fragment_user_directory
                , root
                , attachToRoot
                , bindingComponent);
    }

    /**
     * Each parameter is stored under its own name, but subclasses must still pass the views in
     * this exact order, since all six share a few types and a swapped argument would compile.
     */
    protected DirectoryBindingBase(Object _bindingComponent
            , View _root
            , int _localFieldCount
            , android.widget.LinearLayout directoryRoot
            , android.widget.ProgressBar directoryLoadingBar
            , android.widget.ProgressBar directoryMoreLoadingBar
            , android.widget.FrameLayout directoryEmptyLayout
            , android.widget.LinearLayout directoryUsersLayout
            , androidx.recyclerview.widget.RecyclerView directoryRecyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.directoryRoot = directoryRoot;
        this.directoryLoadingBar = directoryLoadingBar;
        this.directoryMoreLoadingBar = directoryMoreLoadingBar;
        this.directoryEmptyLayout = directoryEmptyLayout;
        this.directoryUsersLayout = directoryUsersLayout;
        this.directoryRecyclerView = directoryRecyclerView;
    }
}
