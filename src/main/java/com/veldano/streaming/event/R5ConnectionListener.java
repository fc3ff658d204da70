/*
 * Has one method, so a lambda can implement it.
 */
package com.veldano.streaming.event;

/**
 * Receives the status events of a connection or stream.
 */
public interface R5ConnectionListener {
	public void onConnectionEvent(R5ConnectionEvent event);
}
