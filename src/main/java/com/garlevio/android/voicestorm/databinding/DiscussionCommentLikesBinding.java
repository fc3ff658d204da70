/*
 * Abstract data binding for the comment-likes layout, whose root is a FrameLayout. The layout's
 * like count is held as a bindable long. Both inflate overloads go through
 * ViewDataBinding.inflateInternal, which builds the concrete binding for
 * activity_discussion_comment_likes.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public abstract class DiscussionCommentLikesBinding extends ViewDataBinding {

    @Bindable
    protected long mLikeCount;
    @NonNull
    public final FrameLayout rootLayout;
    protected DiscussionCommentLikesBinding(Object _bindingComponent, View _root,
            int _localFieldCount, FrameLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        // Keeps the root FrameLayout that the subclass passes in after mapping the views.
        this.rootLayout = rootLayout;
    }
    public abstract void setLikeCount(long likeCount);

    @NonNull
    public static DiscussionCommentLikesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent in place of an explicit one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DiscussionCommentLikesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout, attaching it to root when attachToRoot is true, and
        // returns the binding cast to this type.
        return ViewDataBinding.<DiscussionCommentLikesBinding>inflateInternal(inflater, R.layout.activity_discussion_comment_likes, root, attachToRoot, component);
    }
}
