package com.veldano.streaming.event;

/**
 * Listener for receiving bytes from the playback stream.
 */
public interface R5FrameListener {
	/**
	 * Called when bytes are received.
	 * 
	 * @param data The received byte array
	 * @param offset The offset of the data
	 * @param length The amount of data being received
	 */
	public void onBytesReceived(byte[] data, int offset, int length);
}
