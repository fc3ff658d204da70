/*
 * Gives the preview surface to the camera when the holder's surface is created. Size changes and
 * surface destruction are ignored.
 */
package com.veldano.streaming.source;

import android.view.SurfaceHolder;

/**
 * Listener for changes in preview surface created from container view.
 *
 *
 */
class PreviewSurfaceCallback implements SurfaceHolder.Callback {

	final R5Camera2 camera;
	
	PreviewSurfaceCallback(R5Camera2 camera) {
		this.camera = camera;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camera.setSurface(holder.getSurface());
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

}
