/*
 * Builds the SDP text of a session: fixed v=, o=, s=, c= and t= lines, then session attributes as
 * a= lines, then each track's own block. Dynamic payload types come from nextPayloadType, which
 * counts the media added with addMedia. A caller therefore takes a type before adding the media
 * that uses it.
 */
package com.veldano.streaming.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An SDP session: its tracks, their media and rtpmap lines, and session attributes. toString gives
 * the SDP text.
 */
public class SessionDescription {

	/** First dynamic RTP payload type. */
	private static final int FIRST_DYNAMIC_PAYLOAD_TYPE = 96;

	public List<SDPTrack> tracks = new ArrayList<SDPTrack>();

	private final List<MediaDescription> media = new ArrayList<MediaDescription>();
	private final List<RtpMap> rtpMaps = new ArrayList<RtpMap>();
	private Map<String, String> attributes;

	/**
	 * The next free dynamic payload type: 96 for the first media added, 97 for the second, and so on.
	 */
	public int nextPayloadType() {
		// Example: after two addMedia calls this returns 98; with no addMedia between two calls,
		// both return the same value.
		return FIRST_DYNAMIC_PAYLOAD_TYPE + media.size();
	}

	public void addMedia(MediaDescription mediaDescription) {
		media.add(mediaDescription);
	}

	public void addRtpMap(RtpMap rtpMap) {
		rtpMaps.add(rtpMap);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("v=0\r\n");
		sb.append("o=- 0 0 IN IP4 127.0.0.1\r\n");
		sb.append("s=-\r\n");
		sb.append("c=IN IP4 0.0.0.0\r\n");
		sb.append("t=0 0\r\n");
		// Null attributes print no session a= lines; otherwise there is one "a=key:value" line per
		// entry, in the map's iteration order.
		if (attributes != null) {
			for (Map.Entry<String, String> a : attributes.entrySet()) {
				sb.append("a=").append(a.getKey()).append(':').append(a.getValue()).append("\r\n");
			}
		}
		for (SDPTrack track : tracks) {
			sb.append(track.toString());
		}
		return sb.toString();
	}
}
