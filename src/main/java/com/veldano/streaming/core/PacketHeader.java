/*
 * Holds the fields of an RTP fixed header, packs its first two bytes and computes the packet
 * length. The sequence number, timestamp and SSRC carry their own big-endian bytes in the UInt
 * types.
 */
package com.veldano.streaming.core;

import com.veldano.streaming.core.rtp.types.PayloadType;
import com.veldano.streaming.core.rtp.types.UInt16;
import com.veldano.streaming.core.rtp.types.UInt32;

/**
 * RTP fixed header (RFC 3550): version 2, flags, payload type, sequence number, timestamp, SSRC.
 */
public class PacketHeader {
	private static final int VERSION = 2;
	private static final int FIXED_HEADER_LENGTH = 12;

	public boolean padding;
	public boolean extension;
	public int csrcCount;
	public boolean marker;
	public PayloadType payloadType;
	public UInt16 sequenceNumber;
	public UInt32 timestamp;
	public UInt32 ssrc;
	public short extensionProfile;
	public String cname;

	/**
	 * Length of header plus payload: 12 bytes, 4 per CSRC, 4 for an (empty) extension header, then
	 * the payload. A plain header with a 100-byte payload gives 112.
	 */
	public int getLength(int payloadLength) {
		return FIXED_HEADER_LENGTH + 4 * csrcCount + (extension ? 4 : 0) + payloadLength;
	}

	/** V(2) P(1) X(1) CC(4). */
	public byte getFirstByte() {
		// Example: version 2 alone gives 0x80; with extension set and 2 CSRCs the byte is 0x92.
		// csrcCount is cut to four bits, so 17 becomes 1.
		return (byte) ((VERSION << 6) | (padding ? 0x20 : 0) | (extension ? 0x10 : 0) | (csrcCount & 0x0F));
	}

	/** M(1) PT(7). */
	public byte getSecondByte() {
		int pt = payloadType != null ? payloadType.getValue() : 0;
		// A null payloadType counts as 0; marker set with type 96 gives 0xE0.
		return (byte) ((marker ? 0x80 : 0) | (pt & 0x7F));
	}
}
