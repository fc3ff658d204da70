/*
 * Abstract base binding for a post item layout; the constructor receives every view of the layout
 * and keeps three of them in public fields under different names.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class PostItemBinding extends ViewDataBinding  {

    protected PostItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout attachmentContainer, PostAuthorBinding authorView, LinearLayout commentHeader,
        DsTextView emptyCommentsView, FrameLayout commentViewContainer, LinearLayout container,
        ImageButton popup, DsTextView postBodyTextView, QuickPollView pollView,
        DsTextView postStatus, FrameLayout statusLayout,
        @NonNull final PostView post, SocialReactionsView socialReactionsView) {
        super(_bindingComponent, _root, _localFieldCount);
        // The attachment container is exposed as container, and the LinearLayout parameter named
        // container is exposed as footer, so field names do not match parameter names.
        this.container = attachmentContainer;
        this.footer = container;
        this.post = post;
    }
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LinearLayout footer;
    @NonNull
    public final PostView post;
}
