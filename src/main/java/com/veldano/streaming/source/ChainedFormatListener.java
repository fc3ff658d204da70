package com.veldano.streaming.source;

import android.media.MediaFormat;

import com.veldano.streaming.event.R5FormatListener;

/**
 * Listener that relays the format once to the format listener
 * of the target video source.
 *
 *
 */
class ChainedFormatListener implements R5FormatListener {

	final R5VideoSource source;
	final R5VideoSource target;
	
    ChainedFormatListener(R5VideoSource source, R5VideoSource target) {
        this.source = source;
        this.target = target;
    }	
	
    @SuppressWarnings("deprecation")
	@Override
	public void onFormat(MediaFormat mediaFormat) {
    	R5FormatListener newListener = this.target.formatListener;
        // The format is relayed at most once. The target's listener is cleared after the first
        // call, and later formats are dropped.
        if(newListener != null) {
            // Call relayed listener.
            newListener.onFormat(mediaFormat);
            // Clear.
            this.target.formatListener = null;
        }
	}
	
}
