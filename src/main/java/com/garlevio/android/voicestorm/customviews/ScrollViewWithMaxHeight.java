/*
 * Limits a NestedScrollView's height to maxHeight by turning every height measure spec into an
 * AT_MOST spec of that size.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.widget.NestedScrollView;

import com.toyota.one.R;

public class ScrollViewWithMaxHeight extends NestedScrollView {

    public static int defaultMaxHeight = -1;

    /**
     * The initializer copies defaultMaxHeight when the view is built, so later changes to it
     * affect only views built afterwards.
     */
    private int maxHeight = defaultMaxHeight;

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private int dpToPx(float pixels) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, getResources().getDisplayMetrics());
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrollViewWithMaxHeight);
            // The first styleable attribute gives the limit, or the pixel value of 100 dp when it
            // is absent; the one-argument constructor skips this and keeps defaultMaxHeight.
            maxHeight = typedArray.getDimensionPixelSize(0, dpToPx(100));
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The parent's height spec is dropped; finally makes sure super.onMeasure still runs
            // and sets the measured size.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            Log.e("ScrollViewWithMaxHeight", "onMeasure - Error forcing height", e);
        } finally {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        // No layout is requested here, so a new value applies at the next measure pass.
        this.maxHeight = maxHeight;
    }
}
