/*
 * Wraps an RTP payload type parsed from its SDP text and keeps it to seven bits.
 */
package com.veldano.streaming.core.rtp.types;

/**
 * An RTP payload type number (0-127); tracks of this client use the dynamic range from 96.
 */
public final class PayloadType {
	private final int value;

	private PayloadType(int value) {
		// Example: 200 becomes 72, since only the low seven bits fit the header field.
		this.value = value & 0x7F;
	}

	/**
	 * @param value the payload type as the SDP writes it, e.g. "96"
	 */
	public static PayloadType fromValue(String value) {
		// trim allows input such as " 96 "; non-numeric text throws NumberFormatException.
		return new PayloadType(Integer.parseInt(value.trim()));
	}

	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
