/*
 * Renders a track's fmtp line from a payload type and key=value pairs, printed in insertion order.
 */
package com.veldano.streaming.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The a=fmtp line of a track: its payload type and format parameters, kept in insertion order.
 */
public class FormatParameters {
	public String payloadType;
	public Map<String, String> parameters = new LinkedHashMap<String, String>();

	@Override
	public String toString() {
		// Example: payload type 96 with x=1 then y=2 gives "a=fmtp:96 x=1;y=2"; an empty map
		// leaves a trailing space.
		StringBuilder sb = new StringBuilder("a=fmtp:").append(payloadType).append(' ');
		boolean first = true;
		for (Map.Entry<String, String> p : parameters.entrySet()) {
			if (!first) {
				sb.append(';');
			}
			sb.append(p.getKey()).append('=').append(p.getValue());
			first = false;
		}
		return sb.toString();
	}
}
