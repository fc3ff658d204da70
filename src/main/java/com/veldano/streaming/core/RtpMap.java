/*
 * Renders a track's rtpmap line; 96, H264 and 90000 give "a=rtpmap:96 H264/90000".
 */
package com.veldano.streaming.core;

/**
 * The a=rtpmap line of a track: payload type, encoding name, clock rate and (for audio) channels.
 */
public class RtpMap {
	public String payloadType;
	public String encodingName;
	public String clockRate;
	public String channels;

	@Override
	public String toString() {
		String s = "a=rtpmap:" + payloadType + " " + encodingName + "/" + clockRate;
		// Channels are appended only when non-empty, e.g. "/2" for stereo audio.
		if (channels != null && channels.length() > 0) {
			s += "/" + channels;
		}
		return s;
	}
}
