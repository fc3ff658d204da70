package com.veldano.streaming.source;

import android.media.MediaCodec;

import com.veldano.streaming.event.R5BufferListener;

import java.nio.ByteBuffer;

/**
 * Data buffer listener.
 *
 *
 */
class VideoDataListener implements R5BufferListener {

	final R5Publisher publisher;
	
	VideoDataListener(R5Publisher publisher) {
		this.publisher = publisher;
	}
	
	@Override
	public void onBuffer(ByteBuffer encodedData, MediaCodec.BufferInfo info) {
		
        byte[] buffer;

        // Use the backing array if available, otherwise, copy to
        // a new byte[].
        if(!encodedData.hasArray()) {
            buffer = new byte[info.size];
            ByteBuffer dupe = encodedData.duplicate();
            dupe.position(info.offset);
            dupe.get(buffer, 0, info.size);
        }
        else {
            // The frame region is copied out of the backing array, applying the array offset
            // and the frame offset and size.
            buffer = new byte[info.size];
            System.arraycopy(encodedData.array(), encodedData.arrayOffset() + info.offset, buffer, 0, info.size);
        }
            
        // The frame counts as a key frame only when flags equals 1 exactly. A key frame that
        // carries any other flag as well is treated as a non-key frame.
        boolean isKeyFrame = info.flags == 1;
        publisher.legacyMuxer.writeVideo(buffer, isKeyFrame);	

    };
    
}
