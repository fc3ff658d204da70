/*
 * Caps the map at `maxSize` entries. After each insertion that pushes the size past that cap, the
 * eldest entry in insertion order is removed.
 */
package com.garlevio.android.voicestorm.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap<K, V> extends LinkedHashMap<K, V> {
	private int maxSize;

	public LruMap(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return maxSize < size();
	}
}
