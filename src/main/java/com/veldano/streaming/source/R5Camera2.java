/*
 * Video source that streams frames from a camera2 device through an ImageReader, optionally also
 * sending them to a preview surface. The constructor picks an output size near the request and
 * sizes the reader to it; initSource builds a record request once, with continuous autofocus, a
 * centred crop matching the video aspect and a frame duration capped by the device, then opens a
 * capture session for the preview and reader surfaces. Changing the surface, camera or request
 * builder re-runs initSource, which creates a new session. Encoding is only a flag flipped by
 * startEncoding and stopEncoding.
 */
package com.veldano.streaming.source;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.util.ArrayList;

@TargetApi(22)
public class R5Camera2 extends R5VideoSource {
	CameraDevice cameraDevice;
	private CameraCharacteristics characteristics;
	private ImageReader imageReader;
	CameraCaptureSession captureSession;
	CaptureRequest captureRequest;
	CaptureRequest.Builder requestBuilder;
	private Surface surface;
	
	/**
	 * Set to the sensor's active-array aspect, not the crop aspect, once a crop region is
	 * computed.
	 */
	private float displayAspect = 1;
	/**
	 * Creates a source based on the given camera and resolution
	 * @param cameraDevice Camera The camera you would like to use as a source
	 * @param width int The desired width of the video
	 * @param height int The desired height of the video
	 */
	public R5Camera2(CameraDevice cameraDevice, CameraCharacteristics characteristics, int width, int height) {
		super();
		this.cameraDevice = cameraDevice;
		this.characteristics = characteristics;
		// Sizes come from the device's outputs for format code 35, and width and height are
		// replaced by the chosen size.
		Size optimalSize = getBestPreviewSize(characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(35), width, height);
		setFrameType(842094169);
		// The reader holds at most two images at a time.
		imageReader = ImageReader.newInstance(optimalSize.getWidth(), optimalSize.getHeight(), 35, 2);
		imageReader.setOnImageAvailableListener(imageListener, null);
		this.width = optimalSize.getWidth();
		this.height = optimalSize.getHeight();
	}
	
	/**
	 * Detaches the old preview surface from the request first so it is not targeted by the new
	 * session.
	 */
	final void setSurface(Surface surface) {
		if (this.requestBuilder != null && this.surface != null) {
			this.requestBuilder.removeTarget(this.surface);
		}
		this.surface = surface;
		initSource();
	}
	
	/**
	 * Picks the largest centred sensor area with the video's aspect; a 4000x3000 sensor and
	 * 1280x720 video give 4000x2250 offset 375 down.
	 */
	private Rect computeCropRegion() {
	 	StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
		Rect m = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
		float viewA = (float) width / height;
		float senA = (float) m.width() / m.height();
		Rect r;
		if (viewA > senA) {
			int h = (int) (m.width() / viewA);
			r = new Rect(0, 0, m.width(), h);
			r.offsetTo(0, (m.height() - h) / 2);
		} else {
			int w = (int) (m.height() * viewA);
			r = new Rect(0, 0, w, m.height());
			r.offsetTo((m.width() - w) / 2, 0);
		}
		
		displayAspect = (float) m.width() / m.height();
				
		return r;
	}
	
	/**
	 * Camera preview size selection logic
	 * In some cases the desired height/width cannot be used
	 * @param sizes Size[]
	 * @param widthx int Requested width
	 * @param heightx int Requested height
	 * @return Size The calculated best size for byte[] processing
	 */
	public static Size getBestPreviewSize(Size[] sizes, int widthx, int heightx) {
		// With no list, the requested size is returned as is.
		if (sizes == null) {
			return new Size(widthx, heightx);
		}
		Size sz = null;
		// Prefers the largest area that fits within both requested dimensions; asking 1280x720
		// from 1920x1080, 1280x720 and 640x480 picks 1280x720.
		for (Size size : sizes) {
			if (size.getWidth() <= widthx && size.getHeight() <= heightx) {
				if (sz == null || (size.getWidth() * size.getHeight()) > (sz.getWidth() * sz.getHeight())) {
					sz = size;
				}
			}
		}
		
		// If none fits, falls back to the smallest area; an empty array leaves the result null.
		if (sz == null) {
			for (Size size : sizes) {
				if (sz == null || (size.getWidth() * size.getHeight()) < (sz.getWidth() * sz.getHeight())) {
					sz = size;
				}
			}
		}
		
		if (sz != null) {
			Log.d("Codec", sz.getWidth() +"  X<->X  "+ sz.getHeight());
		}
		
		return sz;
  	}

	public CameraDevice getCamera() {
		return cameraDevice;
	}
	
	@Override
	public float getDisplayAspect() {
		return displayAspect;
	}

	@Override
	protected void initSource() {
		if (cameraDevice != null) {
			try {
				// Defaults are only applied to a builder created here; a builder supplied from
				// outside keeps its own settings.
				if (this.requestBuilder == null) {
					requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
					requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
					requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, this.computeCropRegion());
					// Nanoseconds per frame; 30 fps gives 33,333,333, raised to the device's
					// minimum for this size if that is longer.
					Long frameMin = 1000000000L / framerate;
					long minDur = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputMinFrameDuration(35, new Size(getWidth(), getHeight()));
					if (minDur > frameMin) {
						frameMin = minDur;
					}
					customFrameHandled = true;
					requestBuilder.set(CaptureRequest.SENSOR_FRAME_DURATION, frameMin);
				}
				// Targets are added on every call, and each call opens a new capture session.
				ArrayList<Surface> surfaces = new ArrayList<Surface>();
				if (this.surface != null) {
					surfaces.add(this.surface);
					requestBuilder.addTarget(this.surface);
				}
				surfaces.add(imageReader.getSurface());
				requestBuilder.addTarget(imageReader.getSurface());
				cameraDevice.createCaptureSession(surfaces, new CaptureSessionCallback(this), null);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	private ImageReader.OnImageAvailableListener imageListener = new ImageFrameListener(this);
	ByteBuffer frameBuffer;
	boolean encoding;
	long lastTimestamp;
	byte[] frameBytes;
	
	/**
	 * Clearing an existing builder forces the defaults to be rebuilt for the new camera; without
	 * one, nothing runs until initSource is called.
	 */
	public void setCamera(CameraDevice camera, CameraCharacteristics characteristics) {
		this.cameraDevice = camera;
		this.characteristics = characteristics;
		if (this.requestBuilder != null) {
			this.requestBuilder = null;
			initSource();
		}
	}
	
	/**
	 * Re-runs initSource only if a builder already existed; otherwise the new builder is used when
	 * the source is first initialised.
	 */
	public void setCaptureRequestBuilder(CaptureRequest.Builder captureRequestBuilder) {
		boolean ready = this.requestBuilder != null;
		this.requestBuilder = captureRequestBuilder;
		if (ready) {
			initSource();
		}
	}
	
	@Override
	public void setPreviewDisplay(SurfaceHolder surfaceHolder) {
		// A null holder clears the current surface, or does nothing when there is none.
		if (surfaceHolder == null && this.surface != null) {
			this.setSurface(null);
			return;
		} else if (this.surface == null && surfaceHolder == null) {
			return;
		}
		
		if (surfaceHolder.getSurface() != this.surface) {
			// A surface still being created is handed to a callback on the holder instead of being
			// attached now.
			if (surfaceHolder.isCreating()) {
            	 surfaceHolder.addCallback(new PreviewSurfaceCallback(this));
             } else {
            	 setSurface(surfaceHolder.getSurface());
             }
		}
	}
	
	/**
	 * Begins to pass frame data to attached encoder 
	 */
	@Override
	public void startEncoding() {
		encoding = true;
	}
	
	/**
	 * Stops encoder from receiving data
	 */
	@Override
	public void stopEncoding() {
		// Also resets the last frame timestamp to 0.
		encoding = false;
		lastTimestamp = 0;
	}
}
