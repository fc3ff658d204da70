/*
 * Holds typed references to the views of an award row so callers can reach them without looking
 * them up by id. The abstract class only stores the views; a subclass built from the inflated
 * layout calls the constructor with the binding component, the root view and the views it found.
 * Every exposed field is final and non-null, so it points to the same view for the life of the
 * binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class AwardItemBinding extends ViewDataBinding {

    @NonNull
    public final AwardIconView awardIcon;

    @NonNull
    public final DsTextView caption;

    @NonNull
    public final View divider;

    @NonNull
    public final DsTextView label;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final DsTextView subtitle;

    @NonNull
    public final DsTextView title;

    /**
     * The first three arguments go unchanged to ViewDataBinding. The rest arrive in the order the
     * subclass passes them, and only the views that have a matching field are kept, so a new view
     * needs both a new parameter and a new assignment.
     */
    protected AwardItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View awardClickView, ConstraintLayout layout, DsTextView title, AwardIconView awardIcon, DsTextView subtitle, FrameLayout footer, ImageView leftIcon, ImageView rightIcon, DsTextView caption, DsTextView label, View divider, View separator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        this.title = title;
        this.awardIcon = awardIcon;
        this.subtitle = subtitle;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.caption = caption;
        this.label = label;
        this.divider = divider;
    }
}
