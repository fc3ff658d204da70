/*
 * Holds a value masked to 16 bits and gives it as two big-endian bytes.
 */
package com.veldano.streaming.core.rtp.types;

/**
 * Unsigned 16-bit value, written in network byte order.
 */
public final class UInt16 {
	private final int value;

	public UInt16(int value) {
		this.value = value & 0xFFFF;
	}

	public int getValue() {
		return value;
	}

	public byte[] toBytes() {
		// Example: 0x1234 gives {0x12, 0x34}; -1 is stored as 65535.
		return new byte[] { (byte) (value >> 8), (byte) value };
	}
}
