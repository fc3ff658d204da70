/*
 * Abstract data binding for item_top_post that holds a post's thumbnail, title, author, date,
 * share icon and container, plus the post being shown. The concrete subclass implements setPost
 * and stores the post in mPost for the layout's expressions to read. The inflate overloads create
 * the subclass with no parent.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostImageThumbnail;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Abstract base for item_top_post. A concrete subclass implements setPost and binds mPost.
 */
public abstract class CustomPageTopPostItemBinding extends ViewDataBinding {
    @NonNull public final PostImageThumbnail thumbnail;
    @NonNull public final DsTextView titleText;
    @NonNull public final DsTextView authorText;
    @NonNull public final DsTextView dateText;
    @NonNull public final ConstraintLayout container;
    @NonNull public final ImageView postShareIcon;
    @Bindable
    protected DsApiPost mPost;

    /**
     * Three DsTextView parameters come in a row (title, author, then date); passing them out of
     * order still compiles and shows the wrong text.
     */
    protected CustomPageTopPostItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 PostImageThumbnail thumbnail,
                                 DsTextView titleText,
                                 DsTextView authorText,
                                 DsTextView dateText,
                                 ConstraintLayout container,
                                 ImageView postShareIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.authorText = authorText;
        this.dateText = dateText;
        this.container = container;
        this.postShareIcon = postShareIcon;
    }

    /**
     * Accepts null; what the views then show is decided by the concrete subclass and the layout.
     */
    public abstract void setPost(@Nullable DsApiPost Post);


    @NonNull
    public static CustomPageTopPostItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Only no-parent inflation is offered, so this item cannot be inflated directly into a
        // parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomPageTopPostItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // There is no parent, so layout_ attributes on the root are not turned into LayoutParams.
        // The caller attaches the view and gives it params.
        return ViewDataBinding.<CustomPageTopPostItemBinding>inflateInternal(inflater, R.layout.item_top_post, null, false, component);
    }
}
