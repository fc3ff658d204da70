/*
 * Holds a long masked to 32 bits and gives it as four bytes, most significant first.
 */
package com.veldano.streaming.core.rtp.types;

/**
 * Unsigned 32-bit value, written in network byte order.
 */
public final class UInt32 {
	private final long value;

	public UInt32(long value) {
		// Example: -1 is stored as 4294967295.
		this.value = value & 0xFFFFFFFFL;
	}

	public long getValue() {
		return value;
	}

	public byte[] toBytes() {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}
}
