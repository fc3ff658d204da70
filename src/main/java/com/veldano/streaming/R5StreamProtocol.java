/*
 * Maps each protocol to a fixed int read through getProtocolValue; RTSP is the only one and maps
 * to 0.
 */
package com.veldano.streaming;

/**
 * Transport protocols a configuration can name; the value is what the native connect call takes.
 */
public enum R5StreamProtocol {
	RTSP(0);

	private final int protocolValue;

	R5StreamProtocol(int value) {
		protocolValue = value;
	}

	public int getProtocolValue() {
		return protocolValue;
	}
}
