/*
 * Forwards GLSurfaceView lifecycle and draw calls to the attached R5Stream. While the stream is
 * absent or its network is not ready, frames are cleared, five in a row at most. On the first
 * ready frame after that, the stream is resized instead of drawn.
 */
package com.veldano.streaming.view;

import android.opengl.GLSurfaceView;

import com.veldano.streaming.R5Stream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RendererWrapper implements GLSurfaceView.Renderer {
    protected R5Stream stream = null;
    protected int width, height;
    /**
     * Starting at 5 means no clears happen before the stream is first ready, and the first ready
     * frame is spent on a resize.
     */
    private int blankFrameCount = 5;

    public boolean debugView = false;

    /**
     * Replays surface creation and the last known size, which is 0x0 before the first
     * onSurfaceChanged, so a stream attached late still learns about the surface.
     */
    public void attachStream(R5Stream stream) {
        this.stream = stream;
        if (stream != null) {
            stream.on_surface_created();
            stream.on_surface_changed(this.width, this.height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (stream != null && stream.getNetworkIsReady()) {
            if (blankFrameCount > 0) {
                stream.on_surface_changed(width, height);
                blankFrameCount = 0;
                return;
            }

            stream.on_draw_frame();
            blankFrameCount = 0;
        } else {
            if (blankFrameCount < 5) {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
                blankFrameCount++;
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        if (stream != null) {
            stream.on_surface_changed(width, height);
        }
        // The viewport is set to the whole new surface after the stream has been told its size.
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (stream != null) {
            stream.on_surface_created();
        }
    }

}
