package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;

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
public abstract class TopPostItemBinding extends ViewDataBinding {
    @NonNull public final PostImageThumbnail thumbnail;
    @NonNull public final DsTextView titleText;
    @NonNull public final DsTextView authorText;
    @NonNull public final DsTextView dateText;
    @NonNull public final ConstraintLayout container;
    @Bindable
    protected DsApiPost mPost;

    protected TopPostItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 PostImageThumbnail thumbnail,
                                 DsTextView titleText,
                                 DsTextView authorText,
                                 DsTextView dateText,
                                 ConstraintLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.authorText = authorText;
        this.dateText = dateText;
        this.container = container;
    }

    public abstract void setPost(@Nullable DsApiPost Post);


    @NonNull
    public static TopPostItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TopPostItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // There is no parent, so layout_ attributes on the root are not turned into LayoutParams.
        // The caller attaches the view and gives it params.
        return ViewDataBinding.<TopPostItemBinding>inflateInternal(inflater, R.layout.item_top_post, null, false, component);
    }
}
