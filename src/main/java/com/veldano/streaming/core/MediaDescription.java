/*
 * Renders a track's SDP m= line from four space-separated strings; video, 0, RTP/AVP and 96 give
 * "m=video 0 RTP/AVP 96", and a null field prints as "null".
 */
package com.veldano.streaming.core;

/**
 * The m= line of a track: media type, port, transport protocol and payload type (its format).
 */
public class MediaDescription {
	public String type;
	public String port;
	public String protocol;
	public String payloadType;

	@Override
	public String toString() {
		return "m=" + type + " " + port + " " + protocol + " " + payloadType;
	}
}
