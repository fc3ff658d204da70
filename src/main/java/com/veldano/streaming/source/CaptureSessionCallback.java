/*
 * Handles Camera2 session configuration. On success it stores the session on the camera, builds a
 * request from the camera's request builder and starts it repeating. On failure it only logs.
 */
package com.veldano.streaming.source;

import android.hardware.camera2.CameraCaptureSession;
import android.util.Log;

/**
 * Callback for when session configuration for the video capture request is ready.
 *
 *
 */
class CaptureSessionCallback extends CameraCaptureSession.StateCallback {

	final R5Camera2 camera;
	
	CaptureSessionCallback(R5Camera2 camera) {
		this.camera = camera;
	}
	
	/** {@inheritDoc} */
	@Override
	public void onConfigureFailed(CameraCaptureSession session) {
		Log.d("Camera", "Failed to create capture session");
	}

	/** {@inheritDoc} */
	@Override
	public void onConfigured(CameraCaptureSession session) {
		// If the camera device was cleared before configuration finished, the session is neither
		// stored nor started.
		if (camera.cameraDevice == null) {
			return;
		}

		// Begin capturing.
		camera.captureSession = session;
		// Build or start errors are swallowed, which leaves captureSession set with no request
		// repeating.
		try {
			camera.captureRequest = camera.requestBuilder.build(); 
			camera.captureSession.setRepeatingRequest(camera.captureRequest, null, null);
		}
		catch (Exception e) {}
		
	}
	
}
