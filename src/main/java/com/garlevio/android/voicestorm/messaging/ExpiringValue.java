package com.garlevio.android.voicestorm.messaging;

import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A single value that is stale after its time to live (one hour by default), when flagged, or when
 * empty. Every instance is tracked in a static list for bulk clear and eviction.
 */
public class ExpiringValue<T> {
	static List<ExpiringValue> allInstances = new ArrayList<>();
	long timeToLive = DateUtils.HOUR_IN_MILLIS;
	private Date fetchTime;
	private T value;
	private boolean requireUpdate;

	public ExpiringValue() {
		allInstances.add(this);
	}
	public static void clearAll() {
		for (ExpiringValue item : allInstances) {
			item.clear();
		}
		allInstances.clear();
	}

	public static void evictExpired() {
		// After removing index i, the loop steps i back so the element shifted into that slot is
		// checked as well.
		for (int i = 0; i < allInstances.size(); i++) {
			if (allInstances.get(i).isExpired()) {
				allInstances.get(i).clear();
				allInstances.remove(i);
				i--;
			}
		}
	}

	public void clear() {
		value = null;
		fetchTime = null;
	}

	public T get() {
		touch();
		return value;
	}

	public boolean isExpired() {
		// It is stale if flagged or null, so fetchTime is only read when a value is set.
		return (requireUpdate || value == null ||
				(System.currentTimeMillis() - fetchTime.getTime()) > timeToLive);
	}

	/**
	 * Setting a value restarts its age and clears the update flag.
	 */
	public void set(T newValue) {
		value = newValue;
		fetchTime = new Date();
		requireUpdate = false;
		touch();
	}

	public void setTimeToLive(long newTimeToLive) {
		timeToLive = newTimeToLive;
	}

	public void setRequireUpdate(boolean val) {
		requireUpdate = val;
	}

	public void touch() {
		Date d = new Date();
	}
}
