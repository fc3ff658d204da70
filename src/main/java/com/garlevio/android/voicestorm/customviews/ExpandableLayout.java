package com.garlevio.android.voicestorm.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A layout that shows its children in full when expanded and takes no height when collapsed,
 * animating its height between the two.
 */
public class ExpandableLayout extends FrameLayout {
    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_COLLAPSING = 1;
    public static final int STATE_EXPANDING = 2;
    public static final int STATE_EXPANDED = 3;

    private static final int DURATION_MS = 300;

    /**
     * Told of every step of an expansion or collapse: the fraction shown (0 collapsed, 1 expanded)
     * and the state.
     */
    public interface ExpansionListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private float expansion;
    private int state = STATE_COLLAPSED;
    @Nullable
    private ValueAnimator animator;
    @Nullable
    private ExpansionListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return state == STATE_EXPANDING || state == STATE_EXPANDED;
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    /**
     * Expands or collapses at once, without animation.
     */
    public void setExpanded(boolean expanded) {
        setExpanded(expanded, false);
    }

    public void setOnExpansionUpdateListener(@Nullable ExpansionListener listener) {
        this.listener = listener;
    }

    private void setExpanded(boolean expanded, boolean animate) {
        if (expanded == isExpanded()) {
            return;
        }
        float target = expanded ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            setExpansion(target);
            return;
        }
        final int movingState = expanded ? STATE_EXPANDING : STATE_COLLAPSING;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(expansion, target);
        valueAnimator.setDuration(DURATION_MS);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (value == target) {
                setExpansion(value);
            } else {
                updateExpansion(value, movingState);
            }
        });
        animator = valueAnimator;
        updateExpansion(expansion, movingState);
        valueAnimator.start();
    }

    private void setExpansion(float fraction) {
        updateExpansion(fraction, fraction == 0f ? STATE_COLLAPSED : STATE_EXPANDED);
    }

    private void updateExpansion(float fraction, int newState) {
        expansion = fraction;
        state = newState;
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(fraction, newState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int shown = Math.round(height * expansion);
        setMeasuredDimension(getMeasuredWidth(), shown);
    }
}
