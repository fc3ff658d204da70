package com.veldano.streaming.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldano.streaming.R5Stream;

import java.util.Timer;

/**
 * Hosts the stream's SurfaceView, an optional GLSurfaceView for subscribing, and an optional debug
 * text overlay.
 */
public class R5VideoView extends FrameLayout {

    private final static String TAG = "R5VideoView";

    GLSurfaceView glView;
    R5Stream stream;

    protected boolean streamlessSet;
    protected int width, height, scale;
    private RendererWrapper renderer;

    private SurfaceView surfaceView;

    private Timer updateTimer;
    TextView debugText;

    private boolean zOrderOnTop = false, zOrderMediaOverlay = false;

    boolean debugViewEnabled = false;

    public R5VideoView(Context context) {
        super(context);
    }

    public R5VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the GL view with no stream attached. A renderer is added once a stream is attached
     * and initGlView runs again.
     */
    public R5VideoView(Context context, R5Stream.StreamMode mode) {
        super(context);
        initGlView();
    }

    public R5VideoView(Context context, R5Stream stream) {
        super(context);
        attachStream(stream);
    }

    /**
     * Z-order flags are applied before the surface is added, while it is not yet attached to a
     * window. Index -1 appends it above the existing children.
     */
    private void createSurfaceView() {
        surfaceView = new AspectRatioSurfaceView(this, getContext(), this);
        surfaceView.setZOrderOnTop(zOrderOnTop);
        surfaceView.setZOrderMediaOverlay(zOrderMediaOverlay);
        addView(surfaceView, -1);
    }

    /**
     * Requests GLES 2 with 8-bit RGBA and no depth or stencil buffer. A second call only resumes
     * the existing view once it has a renderer. The renderer is set once, because a GLSurfaceView
     * accepts only one.
     */
    final void initGlView() {
        if (glView == null) {
            glView = new GLSurfaceView(getContext());
            glView.setEGLContextClientVersion(2);
            glView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
            glView.setZOrderOnTop(zOrderOnTop);
            glView.setZOrderMediaOverlay(zOrderMediaOverlay);
            addView(glView, -1);
        } else if (renderer != null) {
            glView.onResume();
        }
        if (stream != null) {
            if (renderer == null) {
                renderer = new RendererWrapper();
                glView.setRenderer(renderer);
            }
            renderer.attachStream(stream);
        }
    }

    /**
     * The competing flag is cleared before the active one is set, so at most one of on-top and
     * media-overlay is in effect.
     */
    private void applyZOrder() {
        if (surfaceView != null) {
            if (zOrderOnTop) {
                surfaceView.setZOrderMediaOverlay(false);
                surfaceView.setZOrderOnTop(true);
            } else if (zOrderMediaOverlay) {
                surfaceView.setZOrderOnTop(false);
                surfaceView.setZOrderMediaOverlay(true);
            } else {
                surfaceView.setZOrderMediaOverlay(false);
                surfaceView.setZOrderOnTop(false);
            }
        }
        if (glView != null) {
            if (zOrderOnTop) {
                glView.setZOrderMediaOverlay(false);
                glView.setZOrderOnTop(true);
            } else if (zOrderMediaOverlay) {
                glView.setZOrderOnTop(false);
                glView.setZOrderMediaOverlay(true);
            } else {
                glView.setZOrderMediaOverlay(false);
                glView.setZOrderOnTop(false);
            }
        }
    }

    /**
     * Any previous timer and debug text are removed first, so only one timer posts updates.
     */
    private void startDebugTimer() {
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        if (debugText != null) {
            removeView(debugText);
            debugText = null;
        }
        updateTimer = new Timer();

        final R5VideoView v = this;
        updateTimer.scheduleAtFixedRate(new DebugTimerTask(this, v), 250, 250);//every quarter second
    }

    /**
     * Subscribe streams also get a GL view. Passing null stops the debug timer.
     */
    public void attachStream(R5Stream stream) {
        streamlessSet = false;
        this.stream = stream;
        if (renderer != null) {
            renderer.attachStream(stream);
        }
        if (this.stream != null) {
            if (surfaceView == null) {
                createSurfaceView();
            }
            this.stream.setView(surfaceView);
            if (stream.getStreamMode() == R5Stream.StreamMode.Susbscribe) {
                initGlView();
            }
            startDebugTimer();
        } else if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    public SurfaceView getPreviewSurface() {
        return getPreviewSurface(0, 0, 0);
    }

    public SurfaceView getPreviewSurface(int width, int height) {
        return getPreviewSurface(width, height, 0);
    }

    /**
     * A width and height that are both non-zero make measuring use their ratio instead of the
     * stream's video source. Zero in either one leaves the previous setting unchanged.
     */
    public SurfaceView getPreviewSurface(int width, int height, int scaleMode) {
        this.width = width;
        this.height = height;
        scale = scaleMode;
        if (width != 0 && height != 0) {
            streamlessSet = true;
        }
        if (surfaceView == null) {
            createSurfaceView();
        }
        return surfaceView;
    }

    public boolean getZOrderMediaOverlay() {
        return zOrderMediaOverlay;
    }

    public boolean getZOrderOnTop() {
        return zOrderOnTop;
    }

    /**
     * The fractional part of the rotation is dropped.
     */
    public void setStreamRotation(float rotation) {
        surfaceView.setRotation((int) rotation);
    }

    /**
     * Set z order media overlay. Sets the Surface the be placed just above the SurfaceView's window, but is hidden
     * *behind* any other Surface - including the host window's Surface - positioned on top of it.
     * Important: Ensure this is set before calling attachStream, otherwise it'll have no effect.
     *
     * @param setZOrderMediaOverlay - Whether to place the Surface above the SurfaceView's window, but behind the host window's Surface.
     */
    public void setZOrderMediaOverlay(boolean setZOrderMediaOverlay) {
        zOrderMediaOverlay = setZOrderMediaOverlay;
        if (zOrderMediaOverlay) {
            zOrderOnTop = false;
        }
        applyZOrder();
    }

    /**
     * Set z order on top. With this, the Surface will be on top of the window on which it's created -
     * no matter how high in the hierarchy from the host window's surface.
     *
     * @param setZOnTop - Whether to place the Surface on top the host app's window.
     */
    public void setZOrderOnTop(boolean setZOnTop) {
        zOrderOnTop = setZOnTop;
        if (zOrderOnTop) {
            zOrderMediaOverlay = false;
        }
        applyZOrder();
    }

    public void showDebugView(boolean mode) {
        debugViewEnabled = mode;
    }

}
