/*
 * Lets a nested scroll view take over a gesture only while a single finger is down, by counting
 * pointers in its intercept hook. While more fingers are down, the events are left to the
 * children.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that does not intercept touch events while more than one pointer is down.
 */
public class OneFingerNestedScrollView extends NestedScrollView {
    /**
     * Number of fingers seen in the current gesture; reset on down, up and cancel.
     */
    int pointerCount = 0;

    public OneFingerNestedScrollView(Context c) {
        super(c);
    }

    public OneFingerNestedScrollView(Context c, AttributeSet a) {
        super(c, a);
    }

    public OneFingerNestedScrollView(Context c, AttributeSet a, int d) {
        super(c, a, d);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called for the scroll view's own gesture tracking; its return value is ignored.
        super.onInterceptTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            pointerCount = 0;
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                pointerCount++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
        }

        // Moves are intercepted while the count is one or less; once a second finger raises it to
        // two, events go back to the children.
        return pointerCount <= 1;
    }
}
