/*
 * Tied to a track through setSDPTrack and read back with getSDPTrack; getName names the source.
 */
package com.veldano.streaming.media;

import com.veldano.streaming.core.SDPTrack;

/**
 * A source of encoded media (audio or video encoder) that feeds one track of the session.
 */
public interface IDataSource {
	public String getName();

	public SDPTrack getSDPTrack();

	public void setSDPTrack(SDPTrack sdpTrack);
}
