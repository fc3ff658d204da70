/*
 * Abstract data binding for a post list item. Its constructor receives the item's views in layout
 * order from the generated subclass. Only contentLayout and headerLayout are kept as public
 * fields, so code holding this type reaches the other views through those two containers or the
 * root.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class PostItemBinding2 extends ViewDataBinding {
    /**
     * The argument list fixes the order in which a subclass must pass views, including noteView,
     * which is a nested binding rather than a view.
     */
    protected PostItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout contentLayout, View dividerView, NoteViewBinding noteView,
            DsTextView timeText, RelativeLayout headerLayout, MediaView mediaView,
            LinearLayout footerLayout, DsTextView likeText, DsTextView commentText,
            DsTextView shareText, DsTextView nameText, DsTextView dateText,
            DsTextView viewCountText, PostView postView, DsTextView menuText,
            LinearLayout bottomLayout) {
        // The local field count tells ViewDataBinding how many observable fields the subclass
        // tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
    }

    /**
     * The field is declared after the constructor, but Java still requires the constructor to
     * assign it exactly once.
     */
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RelativeLayout headerLayout;
}
