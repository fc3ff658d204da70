/*
 * Paints a scrim drawable over the edge strips of the frame covered by system window insets. The
 * constructor reads the drawable from styled attributes and installs an insets listener. The
 * listener stores and consumes the insets, enables drawing only when there are insets and a
 * drawable, and schedules a redraw. draw then paints the four strips over the children.
 */
package com.garlevio.android.voicestorm.customlayouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import sdk.pendo.io.R;

@SuppressWarnings("unused")
public class ScrimInsetsFrameLayout extends FrameLayout {

    private Drawable scrimDrawable;
    private Rect insets;
    private Rect scrimBounds = new Rect();

    public ScrimInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.ScrimInsetsFrameLayout,
                defStyle, R.style.Widget_Design_ScrimInsetsFrameLayout);
        scrimDrawable = a.getDrawable(0);
        a.recycle();

        // Drawing stays off until the insets listener finds non-empty insets and a drawable.
        setWillNotDraw(true);

        ViewCompat.setOnApplyWindowInsetsListener(this,
                new androidx.core.view.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        if (ScrimInsetsFrameLayout.this.insets == null) {
                            ScrimInsetsFrameLayout.this.insets = new Rect();
                        }
                        ScrimInsetsFrameLayout.this.insets.set(insets.getSystemWindowInsetLeft(),
                                insets.getSystemWindowInsetTop(),
                                insets.getSystemWindowInsetRight(),
                                insets.getSystemWindowInsetBottom());
                        setWillNotDraw(ScrimInsetsFrameLayout.this.insets.isEmpty() || scrimDrawable == null);
                        ViewCompat.postInvalidateOnAnimation(ScrimInsetsFrameLayout.this);

                        // The insets are consumed, so children receive no system window insets.
                        return insets.consumeSystemWindowInsets();
                    }
                });
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);

        final int width = getWidth();
        final int height = getHeight();
        // Nothing is painted before the first insets arrive.
        if (insets != null && scrimDrawable != null) {
            int sc = canvas.save();
            // Translating by the scroll offset keeps the strips on the visible edges when the
            // content scrolls.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            scrimBounds.set(0, 0, width, insets.top);
            // The top and bottom strips span the full width; the side strips run only between
            // them, so each corner is painted once. For a 1080x1920 view with top 63 and bottom
            // 126, the side strips span y 63 to 1794.
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            // Bottom
            scrimBounds.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            // Left
            scrimBounds.set(0, insets.top, insets.left, height - insets.bottom);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            // Right
            scrimBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrimDrawable != null) {
            // As the callback, this view is redrawn when the drawable asks to be; the callback is
            // cleared on detach so the drawable holds no reference to a detached view.
            scrimDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(null);
        }
    }
}
