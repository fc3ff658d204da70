/*
 * Touch listener that sorts flings into four swipe directions and calls an overridable method for
 * each one. onTouch passes every event to a GestureDetector. The detector's inner listener
 * compares the fling's horizontal and vertical travel and checks distance and speed thresholds.
 * For horizontal flings it also checks the angle from angleBetween against isWithinSwipeRange.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;


    public static double angleBetween(final Point start, final Point end) {
        // Adding pi/2 makes the angle run clockwise from straight up in screen coordinates, where
        // y grows downwards. A move to the right gives 90, down gives 180, left gives 270 and up
        // gives 0. A move up and to the left gives -45, which the next line turns into 315.
        double angle = Math.toDegrees(Math.atan2(end.y - start.y, end.x - start.x) + Math.PI / 2);
        return angle < 0 ? angle + 360 : angle;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Thresholds are in pixels of travel and in pixels per second, the units GestureDetector
         * reports velocity in.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event makes onTouch claim the gesture, so the view keeps
            // receiving the moves and the fling that follow.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // When horizontal and vertical travel are equal, the fling goes to the vertical
                // branch.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                        double angle = angleBetween(
                                new Point((int) e1.getX(), (int) e1.getY()),
                                new Point((int) e2.getX(), (int) e2.getY())
                        );
                    if (isWithinSwipeRange(angle)
                            && Math.abs(diffX) > SWIPE_THRESHOLD
                            && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                result = onSwipeRight();
                            } else {
                                result = onSwipeLeft();
                            }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            result = onSwipeDown();
                        } else {
                            result = onSwipeUp();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception raised while classifying, or by a swipe method, is printed, and
                // the fling is reported as not handled.
                e.printStackTrace();
            }
            return result;
        }
    }

    public SwipeGestureListener(final Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    // Horizontal swipes: right around 90 degrees, left around 270 degrees
    public boolean isWithinSwipeRange(double angle) {
        return ((angle > 45.0 && angle < 135.0) || (angle > 225.0 && angle < 315.0));
    }

    public boolean onSwipeRight() {
        throw null;
    }

    /**
     * These defaults report the swipe as not handled; subclasses override the directions they use.
     */
    public boolean onSwipeLeft() {
        return false;
    }

    public boolean onSwipeUp() {
        return false;
    }

    public boolean onSwipeDown() {
        return false;
    }

}
