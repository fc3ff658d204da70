package com.veldano.streaming.event;

/**
 * Sees the decoded audio samples of a subscribed stream before they are played.
 */
public interface R5PlaybackAudioHandler {
	/**
	 * @param samples 16-bit PCM samples
	 * @param size number of samples in the array
	 * @param timestamp playhead time of the samples
	 */
	public void processAudioPlayback(short[] samples, int size, double timestamp);
}
