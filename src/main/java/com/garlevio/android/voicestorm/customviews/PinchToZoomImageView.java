/*
 * Displays an image through a matrix so it can be pinched to zoom and dragged with two fingers,
 * and treats a short tap as a click. Setting a bitmap or drawable computes a starting matrix,
 * either from a given rectangle or, after layout, by fitting and centring the image in the view.
 * The current matrix then collects scale steps from the ScaleGestureDetector and translations from
 * two-finger moves, and it is applied as the image matrix.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A draggable pinch-to-zoom image view
 */
public class PinchToZoomImageView extends androidx.appcompat.widget.AppCompatImageView {
    PointF lastTouch;
    PointF downPoint;
    Matrix currentMatrix;
    Matrix fitMatrix;
    ScaleGestureDetector scaleDetector;
    int pointerCount = 0;
    /**
     * Scale type from the layout attributes, read before switching to MATRIX; FIT_CENTER here is
     * what allows upscaling in the fit.
     */
    private final ImageView.ScaleType originalScaleType;
    Rect initialPosition;
    /**
     * Largest movement in pixels between a finger landing and lifting that still counts as a tap.
     */
    private final int touchSlop;

    public PinchToZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalScaleType = getScaleType();
        lastTouch = new PointF();
        downPoint = new PointF();
        currentMatrix = new Matrix();
        fitMatrix = getImageMatrix();
        setClickable(true);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Makes sure desired image size fits in view
     *
     * @param matrix          Matrix to write to
     * @param viewWidth       width of target view
     * @param viewHeight      height of target view
     * @param imageWidth      width of image
     * @param imageHeight     height of image
     * @param allowUpscaling  whether the image may be scaled up
     * @return the given matrix
     */
    public static Matrix computeFitMatrix(Matrix matrix, float viewWidth, float viewHeight, float imageWidth, float imageHeight, boolean allowUpscaling) {
        // A non-positive image size returns the matrix untouched. The smaller ratio makes the
        // whole image fit, and the leftover space is split on both sides. Example: view 1000x500
        // and image 2000x500 give ratios 0.5 and 1, scale 0.5, scaled size 1000x250 and
        // translation (0, 125).
        if (imageWidth > 0f && imageHeight > 0f) {
            float widthRatio = viewWidth / imageWidth;
            float heightRatio = viewHeight / imageHeight;
            float scale = Math.min(widthRatio, heightRatio);

            // Without upscaling, an image smaller than the view keeps its natural size but is
            // still centred.
            if (!allowUpscaling && 1.0f < scale) {
                scale = 1.0f;
            }
            float scaleX = imageWidth * scale;
            float scaleY = imageHeight * scale;
            matrix.setScale(scale, scale);
            matrix.postTranslate((viewWidth - scaleX) / 2f, (viewHeight - scaleY) / 2f);
        }

        return matrix;
    }

    private boolean handleTouch(MotionEvent e) {
        // Every event also goes to the scale detector, which zooms through ScaleListener.
        scaleDetector.onTouchEvent(e);
        PointF nextTouch = new PointF(e.getX(), e.getY());
        // The pointer count is refreshed on every event and gates dragging below.
        pointerCount = e.getPointerCount();

        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            // Returning true on down claims the gesture so later events reach this view.
            case MotionEvent.ACTION_DOWN: {
                lastTouch.set(e.getX(), e.getY());
                downPoint.set(lastTouch);
            }
            return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN: {
                // Resetting the reference point when another finger lands avoids a jump on the
                // next move.
                lastTouch.set(e.getX(), e.getY());
                downPoint.set(lastTouch);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Single-finger moves are not handled, so only two or more fingers drag the image.
                if (pointerCount < 2) {
                    return false;
                }

                // A last point at the origin skips the translation for this event.
                if (lastTouch.length() != 0f) {
                    float dx = nextTouch.x - lastTouch.x;
                    float dy = nextTouch.y - lastTouch.y;
                    currentMatrix.postTranslate(dx, dy);
                }

                lastTouch.set(nextTouch.x, nextTouch.y);
                setImageMatrix(currentMatrix);
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Offsets are truncated to whole pixels before comparing with the touch slop,
                // measured from where the latest finger went down.
                float distance = PointF.length((int) Math.abs(nextTouch.x - downPoint.x), (int) Math.abs(nextTouch.y - downPoint.y));
                if (distance <= touchSlop) {
                    performClick();
                }
            }
            break;

        }
        invalidate();
        return true;
    }

    protected void setInitialMatrix(final int drawableWidth, final int drawableHeight) {
        // A preset rectangle maps the drawable onto it with separate x and y scales, and only its
        // top edge is applied as an offset.
        if (initialPosition != null) {
            float sx = (initialPosition.right - initialPosition.left);
            float sy = (initialPosition.bottom - initialPosition.top);
            fitMatrix.setScale(sx / drawableWidth, sy / drawableHeight);
            fitMatrix.postTranslate(0f, initialPosition.top);
            currentMatrix.set(fitMatrix);
            setImageMatrix(fitMatrix);
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener stays registered until the view has a width and the drawable a
                    // height, then removes itself so the fit runs once.
                    if (getWidth() == 0 || drawableHeight == 0) {
                        return;
                    }
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    fitMatrix = computeFitMatrix(fitMatrix, getWidth(), getHeight(), (float) drawableWidth, (float) drawableHeight, originalScaleType == ScaleType.FIT_CENTER);
                    // Both matrices start from the fit, so later gestures build on it.
                    currentMatrix.set(fitMatrix);
                    setImageMatrix(fitMatrix);

                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            // Each new image resets zoom and position to the starting matrix.
            setInitialMatrix(bm.getWidth(), bm.getHeight());
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            setInitialMatrix(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public void setInitialPosition(Rect r) {
        // Read only by setInitialMatrix, so it takes effect for images set after this call.
        this.initialPosition = r;
    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scales about the gesture's focus point so the spot between the fingers stays in
            // place.
            currentMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            setImageMatrix(currentMatrix);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true accepts every scale gesture.
            return true;
        }
    }
}
