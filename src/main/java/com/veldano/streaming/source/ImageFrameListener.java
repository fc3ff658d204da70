/*
 * Handles each ImageReader frame while the camera is encoding. It repacks the image planes into
 * one planar buffer holding Y, then V, then U samples, and lets the camera prepare the frame. It
 * then picks a timestamp and encodes the frame. Frame buffers are allocated on first use and
 * reused afterwards. The acquired image is closed after handling, whether or not encoding is on.
 */
package com.veldano.streaming.source;

import android.media.Image;
import android.media.ImageReader;

import com.veldano.streaming.media.R5AudioController;

import java.nio.ByteBuffer;

/**
 * Listener for incoming frame from camera image capture.
 *
 *
 */
class ImageFrameListener implements ImageReader.OnImageAvailableListener {

	final R5Camera2 camera;
	
	ImageFrameListener(R5Camera2 camera) {
		this.camera = camera;
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("deprecation")
	@Override
	public void onImageAvailable(ImageReader reader) {
        // acquireLatestImage discards older queued images, so only the newest frame is handled.
        Image image = reader.acquireLatestImage();

        // Return, no frame yet.
        if (image == null)
        	return;
        
        // Get the bytes.
        if (camera.encoding) {

        	// Cache buffers.
            Image.Plane[] yuv = image.getPlanes();
            
        	// Get to YUV420P.
        	ByteBuffer Y = yuv[0].getBuffer();
        	ByteBuffer Cb = yuv[1].getBuffer();
        	ByteBuffer Cr = yuv[2].getBuffer();
        	// The stride values are read from plane 1 and are also applied to plane 2.
        	int pixelStride = yuv[1].getPixelStride();
        	int rowStride = yuv[1].getRowStride();
        	// Each chroma row holds half the image width in samples.
        	int halfWidth = image.getWidth() / 2;
        	
        	// Frame size.
        	int vidWidth = (int)(camera.width * camera.height * 1.5f);
        	
        	// Create a buffer if necessary.
            if (camera.frameBuffer == null) {
            	// These arrays are sized from the camera's width and height at first use and are
            	// not resized afterwards.
            	camera.frameBuffer = ByteBuffer.allocate(vidWidth);
            	camera.frameBytes = new byte[vidWidth];
            	camera.lastFrame = new byte[vidWidth];
            }
            else {
            	// clear() resets the position so that each frame is written from the start.
            	camera.frameBuffer.clear();
            }
            
            // Copy the Y.
            byte[] position = new byte[camera.width];
            // Each Y row takes camera.width bytes from its start, stepping by the row stride so
            // that any row padding is dropped.
            int yStride = yuv[0].getRowStride();
            int ystride = yuv[0].getPixelStride();
            for (int i=0; i<Y.limit(); i+=yStride) {
            	Y.position(i);
            	Y.get(position, 0, camera.width);
            	camera.frameBuffer.put(position);
            	
            }

            // Copy the V.
            for (int i=0; i < Cr.limit(); i+=rowStride) {
            	for (int j=0; j < halfWidth; j++) {
	            	// Chroma samples sit pixelStride bytes apart within a row. With pixelStride 2,
	            	// j = 3 in the row at offset i reads index i + 6.
	            	int index = (j * pixelStride) + i;
	            	// This stops a row early when the plane's last row is shorter than a full
	            	// stride.
	            	if (index >= Cr.limit()) break;
	            	camera.frameBuffer.put(Cr.get(index));
            	}
            }
            
        	// Now U value.
            for (int i=0; i < Cb.limit(); i+=rowStride) {
            	for (int j=0; j < halfWidth; j++) {
	                int index = (j * pixelStride) + i;
	                if (index >= Cb.limit()) break;
	                camera.frameBuffer.put(Cb.get(index));
            	}
            }
            
            // Put to byte array.
            camera.frameBuffer.flip();
            camera.frameBuffer.get(camera.lastFrame);
            // lastFrame holds the repacked planes, and frameBytes is the array passed to encode
            // below.
            camera.prepareFrame(camera.lastFrame, camera.frameBytes);
            
        	// Get real or quasi timestamp.
            long timeRef = image.getTimestamp();
            long time = 0L;
        	// While the audio controller runs, its sample time is used as the video time.
        	// Otherwise the time is taken from image timestamps. Either value is treated as
        	// milliseconds and multiplied by 1000 when encoding.
        	if (R5AudioController.getInstance().isControllerRunning()) {
        		time = R5AudioController.getInstance().getAudioSampleTime();
        	}
        	else {
        		// The first image timestamp becomes the base, so that frame gets time 0. An image
        		// 33,000,000 ns later gets 33 ms.
        		if (camera.lastTimestamp == 0L) {
        			camera.lastTimestamp = timeRef;
        		}
        		time = (timeRef - camera.lastTimestamp) / 1000000L;
        	}
        	
            // Encode the frame.
        	camera.encode(camera.frameBytes, time * 1000L, false);	// In microseconds.
        }
        
        // Closing the image returns it to the reader so later frames can be acquired.
        image.close();
	}
	
}
