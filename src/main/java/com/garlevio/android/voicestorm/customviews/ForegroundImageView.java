/*
 * Extends the compat image view with a foreground layer that is always centred, and lets callers
 * set or clear that layer from a drawable resource id.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * An image view that draws a drawable over its image, centred, such as a play icon over a video's
 * cover.
 */
public class ForegroundImageView extends AppCompatImageView {

    public ForegroundImageView(Context context) {
        this(context, null);
    }

    public ForegroundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, so every instance gets centre gravity before any
     * foreground is set.
     */
    public ForegroundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setForegroundGravity(Gravity.CENTER);
    }

    /**
     * Draws the drawable over the image; 0 removes the foreground.
     */
    public void setForegroundResource(@DrawableRes int resId) {
        // The drawable is loaded through ContextCompat with this view's context, so it is resolved
        // against that context's theme.
        setForeground(resId != 0 ? ContextCompat.getDrawable(getContext(), resId) : null);
    }
}
