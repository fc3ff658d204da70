package com.veldano.streaming.event;

import android.media.MediaFormat;

/**
 * Format listener: receives an encoder's output format.
 */
public interface r5fl {
	public void omf(MediaFormat format);
}
