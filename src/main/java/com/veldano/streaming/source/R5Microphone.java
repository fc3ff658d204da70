package com.veldano.streaming.source;

/**
 * Microphone data settings
 * 
 */
public class R5Microphone {
	/**
	 * Default bitrate is 32; processData below does nothing unless a subclass overrides it.
	 */
	private int bitRate = 32;
	
	/**
	 * Used to process mic data elsewhere
	 * 
	 * @param data byte[] raw byte[] array
	 * @param ts double time the data was captured
	 */
	public void processData(byte[] data, double ts){
		//Empty by default
	}

	/**
	 * Gets user defined bitrate
	 * @return int
	 */
	public int getBitRate() {
		return bitRate;
	}

	/**
	 * Sets bitrate for microphone data
	 * @param bitRate int
	 */
	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}
}
