// Stand-in for BlurView's eightbitlab.com.blurview.BlurView (no registry serves BlurView). A
// FrameLayout that, once set up with a root view, draws a blurred, downscaled picture of that root
// behind its own children.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Offers no overlay colour or frame-clear drawable, which the library's BlurView sets through its
 * facade; here only the blur radius, the algorithm and the update settings can be changed.
 */
public class BlurView extends FrameLayout implements BlurViewFacade {
    private static final float SCALE_FACTOR = 8f;
    private static final float DEFAULT_BLUR_RADIUS = 16f;

    private ViewGroup rootView;
    private BlurAlgorithm blurAlgorithm;
    private float blurRadius = DEFAULT_BLUR_RADIUS;
    private boolean blurEnabled = true;
    private boolean autoUpdate = true;
    private boolean fixedTransformationMatrix;

    private Bitmap blurredBitmap;
    private boolean drawingRoot;
    private final int[] rootLocation = new int[2];
    private final int[] viewLocation = new int[2];
    private boolean offsetKnown;
    private float offsetX;
    private float offsetY;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        if (!drawingRoot) {
            updateBlur();
        }
        return true;
    };

    public BlurView(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * The attributes go only to FrameLayout, unlike the library's BlurView, which also reads its
     * overlay colour from them.
     */
    public BlurView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Takes the view whose picture is blurred behind this one, usually an ancestor.
     */
    @NonNull
    public BlurViewFacade setupWith(@NonNull ViewGroup rootView) {
        removePreDrawListener();
        this.rootView = rootView;
        offsetKnown = false;
        if (autoUpdate) {
            addPreDrawListener();
        }
        invalidate();
        return this;
    }

    @NonNull
    @Override
    public BlurViewFacade setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        if (!enabled) {
            blurredBitmap = null;
        }
        setAutoUpdateListener(enabled && autoUpdate);
        invalidate();
        return this;
    }

    @NonNull
    @Override
    public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
        autoUpdate = enabled;
        setAutoUpdateListener(enabled && blurEnabled);
        return this;
    }

    @NonNull
    @Override
    public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        fixedTransformationMatrix = hasFixedTransformationMatrix;
        offsetKnown = false;
        return this;
    }

    @NonNull
    @Override
    public BlurViewFacade setBlurRadius(float radius) {
        blurRadius = radius;
        invalidate();
        return this;
    }

    @NonNull
    @Override
    public BlurViewFacade setBlurAlgorithm(@NonNull BlurAlgorithm algorithm) {
        blurAlgorithm = algorithm;
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // While the root is drawn into the blur bitmap, this view draws nothing of its own
        if (drawingRoot) {
            return;
        }
        if (blurEnabled && rootView != null && blurAlgorithm != null) {
            if (blurredBitmap == null) {
                updateBlur();
            }
            if (blurredBitmap != null) {
                canvas.save();
                canvas.scale(SCALE_FACTOR, SCALE_FACTOR);
                canvas.drawBitmap(blurredBitmap, 0, 0, null);
                canvas.restore();
            }
        }
        super.draw(canvas);
    }

    // Draws the root into a downscaled bitmap at this view's place and blurs it
    private void updateBlur() {
        if (!blurEnabled || rootView == null || blurAlgorithm == null) {
            return;
        }
        int width = (int) Math.ceil(getWidth() / SCALE_FACTOR);
        int height = (int) Math.ceil(getHeight() / SCALE_FACTOR);
        if (width <= 0 || height <= 0) {
            return;
        }
        if (!fixedTransformationMatrix || !offsetKnown) {
            rootView.getLocationOnScreen(rootLocation);
            getLocationOnScreen(viewLocation);
            offsetX = viewLocation[0] - rootLocation[0];
            offsetY = viewLocation[1] - rootLocation[1];
            offsetKnown = true;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SCALE_FACTOR, 1f / SCALE_FACTOR);
        canvas.translate(-offsetX, -offsetY);
        drawingRoot = true;
        try {
            rootView.draw(canvas);
        } finally {
            drawingRoot = false;
        }
        blurredBitmap = blurAlgorithm.blur(bitmap, blurRadius);
    }

    private void setAutoUpdateListener(boolean listen) {
        removePreDrawListener();
        if (listen && rootView != null) {
            addPreDrawListener();
        }
    }

    private void addPreDrawListener() {
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    private void removePreDrawListener() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoUpdateListener(blurEnabled && autoUpdate);
    }

    @Override
    protected void onDetachedFromWindow() {
        removePreDrawListener();
        super.onDetachedFromWindow();
    }
}
