package com.garlevio.android.voicestorm.media;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Holds state associated with a Surface that receives video frames.
 * <p>
 * The constructor for this class will prepare GL, create a SurfaceTexture,
 * and then create a Surface for that SurfaceTexture. When a frame arrives, we latch the
 * texture with updateTexImage, then render the texture with GL.
 */
class VideoFrameSurface implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * The shown code never assigns these EGL fields, so release() skips the EGL teardown unless
     * they are set elsewhere.
     */
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;

    /**
     * Guards frameAvailable, which the SurfaceTexture callback thread and the thread in
     * awaitFrame() both touch.
     */
    private Object frameLock = new Object();
    private boolean frameAvailable;

    private GlRenderer renderer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    public VideoFrameSurface() {
        setUp();
    }

    /**
     * Creates the renderer, the SurfaceTexture and the Surface.
     */
    private void setUp() {
        // Create a texture renderer.
        renderer = new GlRenderer();
        // Must run before getTextureId(), because the SurfaceTexture is built on the renderer's
        // texture.
        renderer.init();

        // Create a SurfaceTexture on the renderer's texture and listen for new frames.
        surfaceTexture = new SurfaceTexture(renderer.getTextureId());
        surfaceTexture.setOnFrameAvailableListener(this);

        // Producers write frames into this Surface, and they arrive in the SurfaceTexture above.
        surface = new Surface(surfaceTexture);
    }

    /**
     * Latches the next buffer into the texture, after the onFrameAvailable callback has
     * signaled that new data is available.
     */
    public void awaitFrame() {
        synchronized (frameLock) {
            // A loop rather than one check, because wait() can return without a notify.
            while (!frameAvailable) {
                try {
                    // Wait for onFrameAvailable() to signal us.  Use a timeout to avoid
                    // stalling if it doesn't arrive.
                    frameLock.wait(500);
                    // Only one 500 ms wait is allowed, so a frame must arrive within 500 ms of
                    // calling awaitFrame().
                    if (!frameAvailable) {
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // Cleared before latching so the next onFrameAvailable() can set it again instead of
            // throwing.
            frameAvailable = false;
        }

        // Latch the data.
        renderer.checkGlError("before updateTexImage");
        // updateTexImage() needs the GL context that owns the texture to be current on this
        // thread.
        surfaceTexture.updateTexImage();
    }

    /**
     * Draws the data from SurfaceTexture onto the current EGL surface.
     * <p>
     * Call awaitFrame() before this.
     */
    public void drawFrame() {
        renderer.drawFrame(surfaceTexture);
    }

    /**
     * Returns the Surface that receives the frames.
     */
    public Surface getSurface() {
        return surface;
    }

    /**
     * Discard all resources held by this class, notably the EGL context.
     */
    public void release() {
        if (egl != null) {
            // The context is unbound only when it is current on the calling thread.
            if (egl.eglGetCurrentContext().equals(eglContext)) {
                // Clear the current context and surface to ensure they are discarded immediately.
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            }
            egl.eglDestroySurface(eglDisplay, eglSurface);
            egl.eglDestroyContext(eglDisplay, eglContext);
        }

        // All fields are nulled below, so a second release() would fail on surface.
        surface.release();

        eglDisplay = null;
        eglContext = null;
        eglSurface = null;
        egl = null;
        renderer = null;
        surface = null;
        surfaceTexture = null;
    }

    // SurfaceTexture callback
    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            // A second frame before awaitFrame() consumed the first would overwrite it unseen, so
            // it is rejected.
            if (frameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }
}
