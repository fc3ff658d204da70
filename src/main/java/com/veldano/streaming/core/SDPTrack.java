/*
 * Holds one track's SDP parts and renders its block: m=, rtpmap, fmtp and one a=control line per
 * control. Each line ends in CRLF, and absent parts are left out.
 */
package com.veldano.streaming.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One media track of a session: its m= line, rtpmap, fmtp and control, and the interleaved
 * channels it is given for RTP and RTCP.
 */
public class SDPTrack {

	public List<String> labels = new ArrayList<String>();
	public List<String> controls = new ArrayList<String>();
	public MediaDescription media;
	public RtpMap rtpMap;
	public FormatParameters fmtp;
	public int rtpChannel;
	public int rtcpChannel;

	private SessionDescription session;

	/**
	 * Joins the track to its session before it is added there; the track's control is named after
	 * its index in the session, so the first track is "trackID=0".
	 */
	public void setSession(SessionDescription session) {
		this.session = session;
		// If this runs after the track is already in the list, the first track gets trackID=1; if
		// it runs twice, the track gets two controls.
		controls.add("trackID=" + session.tracks.size());
	}

	public SessionDescription getSession() {
		return session;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (media != null) {
			sb.append(media.toString()).append("\r\n");
		}
		if (rtpMap != null) {
			sb.append(rtpMap.toString()).append("\r\n");
		}
		if (fmtp != null) {
			sb.append(fmtp.toString()).append("\r\n");
		}
		for (String control : controls) {
			// For the second track this line reads "a=control:trackID=1".
			sb.append("a=control:").append(control).append("\r\n");
		}
		return sb.toString();
	}
}
