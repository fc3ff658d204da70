package com.veldano.streaming.source;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.veldano.streaming.media.R5AudioController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class R5Camera extends R5VideoSource implements Camera.PreviewCallback {
	private Camera camera;
	private int frameCounter = 0;
	private byte[] bufferA;
	private byte[] bufferB;
    private byte[] encodeBuffer;
    private long startTimeMs = 0;
	private boolean encoding = false;
	Camera.Parameters cameraParameters = null;
	private SurfaceHolder previewDisplay;
	private byte[] alignedFrame;
	
	/**
	 * Creates a source based on the given camera and resolution
	 * @param camera Camera The camera you would like to use as a source
	 * @param width int The desired width of the video
	 * @param height int The desired height of the video
	 */
	public R5Camera(Camera camera, int width, int height) {
		super();
		this.camera = camera;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Camera preview size selection logic
	 * In some cases the desired height/width cannot be used
	 * @param widthx int Requested width
	 * @param heightx int Requested height
	 * @param params Camera.Parameters Camera parameters
	 * @return Camera.Size The calculated best size for byte[] processing
	 */
	public static Camera.Size getBestPreviewSize(int widthx, int heightx, Camera.Parameters params) {
		float lreq = widthx;
		float sreq = heightx;
		// Both ratios use the long side over the short side, so portrait and landscape requests
		// compare alike.
		if (widthx > heightx) {
			lreq = widthx;
			sreq = heightx;
		} else {
			lreq = heightx;
			sreq = widthx;
		}
		
		float rreq = lreq / sreq;
		ArrayList<float[]> list = new ArrayList<float[]>();
		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		for (int i = 0, l = sizes.size(); i < l; i++) {
			Camera.Size _size = sizes.get(i);
			float r, t = 0f;
			float mx = (_size.width > _size.height) ? _size.width : _size.height;
			float sx = (_size.width > _size.height) ? _size.height : _size.width;
			float a = mx / sx;
			t =  1f - Math.abs(a - rreq);

			float bw = (widthx > _size.width) ? widthx : _size.width;
			float b = Math.abs((widthx - _size.width) / bw);
			b = 1f - b;
			float bh = (heightx > _size.height) ? heightx : _size.height;
			float c =  Math.abs((heightx - _size.height) / bh);
			c = 1f - c;
			float ta = t + b + c;
			r = 3f - ta;
			float[] ra = new float[] { a, _size.width, _size.height, r, (float) i };
			list.add(ra);
		}

		Collections.sort(list, new FloatArrayComparator());
		
		Camera.Size size = null;
		if (list.size() > 0) {
			float[] top = list.get(0);
			// Slot 4 holds the size's index in sizes, so the sorted entry maps back to its
			// Camera.Size.
			size = sizes.get((int)top[4]);
		}
		if (size == null) {
			size = getBestPreviewSize(widthx, heightx, params);
		}
		
		return size;
  	}
	
	/**
	 * Aligns data to proper boundaries
	 * @param x int
	 * @param a int
	 * @return int
	 */
	public int ALIGN(int x, int a) {
		// Rounds x up to a multiple of a: ALIGN(640,16) is 640 and ALIGN(100,16) is 112.
		return ((x + a - 1) / a) * a;
	}
	
	public Camera getCamera() {
		return camera;
	}

	@Override
	protected void initSource() {
		if (camera != null) {
			camera.setPreviewCallbackWithBuffer(this);
			Camera.Parameters params = camera.getParameters();
			cameraParameters = params;
			List<Integer> formats = params.getSupportedPreviewFormats();
			
			// YV12 is chosen only if the camera lists it; otherwise the default preview format
			// stays.
			for (Integer i : formats) {
				System.out.println("Format " + Integer.toString(i.intValue(), 16));
				// 842094169 = YV12
				if (842094169 == i.intValue()) {
					setFrameType(842094169);
					params.setPreviewFormat(842094169);
					break;
				}
			}
			
		 	Camera.Size s = getBestPreviewSize(width, height, params);
		 	if (s != null) {
		 		Log.d("Codec", "setting size from camera negotiation "+s.width +"  <->  "+ s.height);
		 		params.setPreviewSize(s.width, s.height);
		 	
		 		camera.setParameters(params);
		        cameraParameters = camera.getParameters();
		        int bpp = ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat());
		    	// encodeBuffer holds width*height*bpp/8 bytes, so 640x480 at 12 bpp is 460800.
		    	int k = (int) (s.width * s.height * bpp);
		    	int vv = k / 8;
		    	Log.d("Codec", "bpp "+bpp+" k "+k+" vv"+vv);
		    	width = s.width;
		    	height = s.height;
		    	// Callback buffers are sized for the padded layout: Y rows of ALIGN(width,16) plus
		    	// two half-height chroma planes with stride ALIGN(ow/2,16). For 640x480 that is
		    	// 307200 + 153600 = 460800.
		    	int ow =  ALIGN(s.width, 16);
		    	int ymem = s.height * ow;
		    	int halfWidth = ALIGN(ow / 2, 16);
		    	int uvmem = s.height * halfWidth / 2;
		    	uvmem *= 2;
		    	int psize = ymem + uvmem;
		    	Log.d("R5Camera", "psize: "+psize);
		        bufferA = new byte[psize];
		        bufferB = new byte[psize];
		    	encodeBuffer = new byte[vv];
		    	Log.d("Codec", "Camera Configured with frame byte size of " + k);
		 	}
			
		}
	}
	
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {	
		if (encoding) {
			frameCounter++;
			// With callback buffers, frames keep arriving only while a buffer is queued, so one of
			// the two is handed back on every frame.
			if (frameCounter % 2 == 0) {
				camera.addCallbackBuffer(bufferA);
			} else {
				camera.addCallbackBuffer(bufferB);
			}
			lastFrame = data;
			int ystride = ALIGN(width, 16);
			int ymem = height * ystride;
			int uvStride = ALIGN(width / 2, 16);
			int uvmem = height * uvStride / 2;
	    	
			// copy the padded preview rows into a tightly packed frame
			if (encodeBuffer.length != data.length) {
				int coff = 0;
				if (alignedFrame == null) {
					alignedFrame = new byte[encodeBuffer.length];
				}
				
				//Y
				for (int j = 0; j < height; j++) {
					System.arraycopy(data, coff, alignedFrame, j * width, width);
					coff += ystride;
				}
				
				//V and U
				for (int j = 0; j < height; j++) {
					System.arraycopy(data, coff, alignedFrame, j * width / 2 + width * height, width / 2);
					coff += uvStride;
				}
				
				data = alignedFrame;
			}
	    	prepareFrame(data, encodeBuffer);
	    	
	    	long now = System.currentTimeMillis(); 	
	    	long len;
	    	// Uses the audio clock while the audio controller runs; otherwise it uses milliseconds
	    	// since the first encoded frame. encode takes microseconds.
	    	if (R5AudioController.getInstance().isControllerRunning()) {
	    		len = R5AudioController.getInstance().getAudioSampleTime();
	    	} else {
	    		if (startTimeMs == 0) {
	    			startTimeMs = now;
	    		}
	    		len = now - startTimeMs;
	    	}
	    	
	    	encode(encodeBuffer, 1000L * len, false);
		}	
	}
	
	public void setCamera(Camera camera) {
		this.camera = camera;
		if (camera == null) {
			return;
		}
		// A new camera is configured again and, while encoding, given a first buffer; the current
		// bitrate is reapplied.
		initSource();
		if (encoding) {
			frameCounter = 0;
			camera.addCallbackBuffer(bufferA);
		}
		if (previewDisplay != null) {
			try {
				camera.setPreviewDisplay(previewDisplay);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		setBitrate(bitrate);
	}
	
	@Override
	public void setPreviewDisplay(SurfaceHolder surfaceHolder) {
	    try {
	    	previewDisplay = surfaceHolder;
	        if (camera != null) {
	        	camera.setPreviewDisplay(surfaceHolder);
	        }
	    } catch (IOException e) {
	        Log.e("R5Camera", "Failed to start the camera preview: " + e.getMessage());
	        e.printStackTrace();
	    }
		
	}
	
	/**
	 * Begins to pass frame data to attached encoder 
	 */
	@Override
	public void startEncoding() {
		try {
			if (!encoding && camera != null) {
				encoding = true;
				frameCounter = 0;
				camera.addCallbackBuffer(bufferA);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops encoder from receiving data
	 */
	@Override
	public void stopEncoding() {
		if (encoding) {
			encoding = false;
		}	
		// Reset so the next encoding session's timestamps start at 0.
		startTimeMs = 0;
	}
}
