/*
 * Lays out children like a FrameLayout but keeps its measured height from exceeding a maximum,
 * read from the first attribute of StyleableAttrs.styleableGroupK with a 400dp default. A zero or
 * negative maximum disables the limit. Changing the maximum requests a new layout.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.garlevio.android.voicestorm.StyleableAttrs;

/**
 * A {@link android.widget.FrameLayout} whose measured height is limited to a maximum height.
 */
public class MaxHeightFrameLayout extends FrameLayout {
    private int maxHeight;

    public MaxHeightFrameLayout(Context context) {
        this(context, null);
    }

    public MaxHeightFrameLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Index 0 is the only attribute read from this styleable group.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.styleableGroupK);
        setMaxHeight(typedArray.getDimensionPixelSize(0, dpToPx(400)));
    }

    private int dpToPx(float dp) {
        // Truncates on the int cast, so at density 1.5, 400dp gives 600px and 0.5dp gives 0px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (maxHeight <= 0) {
            return;
        }

        int measuredHeight = getMeasuredHeight();

        // A height equal to the maximum still takes the second pass.
        if (measuredHeight < maxHeight) {
            return;
        }

        // Measures again with AT_MOST maxHeight, so children are fitted within the cap rather than
        // just clipped.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }

    public void setMaxHeight(final int maxHeight) {
        // Skips requestLayout when the value is unchanged.
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            requestLayout();
        }
    }
}
