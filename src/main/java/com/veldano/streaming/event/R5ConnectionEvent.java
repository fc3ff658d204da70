package com.veldano.streaming.event;

/**
 * Status events to denote the success and failure of various stages of stream wrap, initialization and playback.
 *
 */
public enum R5ConnectionEvent { 
	CONNECTED(0),
	DISCONNECTED(1),
	ERROR(2),
	TIMEOUT(3),
	CLOSE(4),
	START_STREAMING(5),
	STOP_STREAMING(6),
	NET_STATUS(7),
	AUDIO_MUTE(8),
	AUDIO_UNMUTE(9),
	VIDEO_MUTE(10),
	VIDEO_UNMUTE(11),
	LICENSE_ERROR(12),
	LICENSE_VALID(13),
	BUFFER_FLUSH_START(14),
	BUFFER_FLUSH_EMPTY(15),
	VIDEO_RENDER_START(16),
	ABR_LEVEL_CHANGED(17);
	
	R5ConnectionEvent(int evtCode) { eventCode = evtCode; }
	
	/**
	 * Linear scan over all constants; returns null when no constant carries the given code, so
	 * callers must handle unknown codes.
	 */
	public static R5ConnectionEvent getEventFromCode(int eventCode) {
		for (R5ConnectionEvent evt : R5ConnectionEvent.values()) {
			if (evt.value() == eventCode) return evt;
		}
		
		return null;
	}
	
	public int value() { return eventCode; };
	
	protected int eventCode = 0;
	/**
	 * Enum constants are single shared instances, so a message set here is seen by every later use
	 * of that event.
	 */
	public String message = "";
}
