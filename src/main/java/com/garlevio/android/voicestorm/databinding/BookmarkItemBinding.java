/*
 * Holds typed references to the views of the bookmark row layout and declares two bindable
 * variables, the accent colour and the bookmark, whose setters a concrete subclass implements.
 * Callers get an instance from inflate, which hands the layout to the data binding library's
 * inflateInternal with no parent, then push data in through setAccentColor and setBookmark. The
 * protected fields are where those values sit for the subclass to read when it binds.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.toyota.one.R;

public abstract class BookmarkItemBinding extends ViewDataBinding {
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView title;
    @NonNull
    public final com.garlevio.android.voicestorm.customviews.LinkButton linkButton;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.ImageView icon;

    protected BookmarkItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView delete
        , com.garlevio.dscore.ui.components.DsTextView title
        , com.garlevio.android.voicestorm.customviews.LinkButton linkButton
        , android.widget.LinearLayout container
        , android.widget.ImageView icon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.linkButton = linkButton;
        this.container = container;
        this.icon = icon;
    }

    /**
     * Supplies DataBindingUtil's default component, so a caller needs only the inflater.
     */
    @NonNull
    public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and false for attach, so the caller has to add the returned root view
     * to a container itself.
     */
    @NonNull
    @Deprecated
    public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<BookmarkItemBinding>inflateInternal(inflater, R.layout.item_user_bookmark, null, false, component);
    }

    /**
     * A boxed Integer, so the accent colour can be null before it is assigned.
     */
    public abstract void setAccentColor(@Nullable Integer accentColor);

    /**
     * Protected so the subclass implementing setAccentColor can store and read it; it starts as
     * null.
     */
    @Bindable
    protected Integer mAccentColor;

    public abstract void setBookmark(@Nullable DsApiUserBookmark bookmark);

    /**
     * Starts as null; the abstract setBookmark is the only declared way to change it.
     */
    @Bindable
    protected DsApiUserBookmark mBookmark;
}
