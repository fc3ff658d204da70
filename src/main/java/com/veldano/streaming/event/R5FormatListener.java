/*
 * One method taking an encoder's MediaFormat; it can be implemented as a lambda.
 */
package com.veldano.streaming.event;

import android.media.MediaFormat;

/**
 * Format listener: receives an encoder's output format.
 */
public interface R5FormatListener {
	public void onFormat(MediaFormat format);
}
