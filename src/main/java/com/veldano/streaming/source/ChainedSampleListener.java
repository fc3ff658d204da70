package com.veldano.streaming.source;

import android.media.MediaCodec;

import com.veldano.streaming.event.R5BufferListener;

import java.nio.ByteBuffer;

/**
 * Listener that relays buffers to the buffer listener
 * of the target video source.
 *
 *
 */
class ChainedSampleListener implements R5BufferListener {

	final R5VideoSource source;
	final R5VideoSource target;
	
    ChainedSampleListener(R5VideoSource source, R5VideoSource target) {
        this.source = source;
        this.target = target;
    } 
	
	@Override
	public void onBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info) {
		R5BufferListener newListener = this.target.bufferListener;
        // Every buffer is forwarded to the target's current listener. When that listener is null,
        // the buffer is dropped without notice.
        if(newListener != null) {
            // Call relayed listener.
            newListener.onBuffer(buffer, info);
        }		
	}

}
