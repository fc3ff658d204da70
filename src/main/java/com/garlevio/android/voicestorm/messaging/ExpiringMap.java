package com.garlevio.android.voicestorm.messaging;

import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map that expires as a whole rather than per entry. It is stale after its time to live (one
 * hour by default) since its last touch, or when flagged. Every instance is tracked in a static
 * list.
 */
public class ExpiringMap<K extends Serializable,V> implements Iterable<Map.Entry<K,V>>, Map<K,V> {

	static List<ExpiringMap> allInstances = new ArrayList<>();
	private HashMap<K, V> items;
	private long timeToLive = DateUtils.HOUR_IN_MILLIS;
	private long lastUpdated;
	private boolean requireUpdate;

	public ExpiringMap() {
		lastUpdated = System.currentTimeMillis();
		items = new HashMap<>();
		allInstances.add(this);
	}
	/**
	 * Empties every tracked map and then stops tracking them, so maps created earlier are no
	 * longer covered by evictExpired.
	 */
	public static void clearAll() {
		for (ExpiringMap item : allInstances) {
			item.reset();
		}
		allInstances.clear();
	}

	public static void evictExpired() {
		for (ExpiringMap item : allInstances) {
			if(item.isExpired()) {
				item.reset();
			}
		}
	}

	public void reset() {
		clearItems();
	}

	/**
	 * Reads and resets the whole map's age, so regular reads keep it from expiring.
	 */
	public V getWithRefresh(K requestCode) {
		touch();
		return get(requestCode);
	}

	public List<V> getAll(List<K> requestCodes) {
		touch();
		if(requestCodes==null || requestCodes.isEmpty()) {
			return Collections.emptyList();
		}
		List<V> items = new ArrayList<>();
		for (K i : requestCodes) {
			items.add(getWithRefresh(i));
		}
		return items;
	}

	public boolean isExpired() {
		return (requireUpdate || items == null ||
				(System.currentTimeMillis() - lastUpdated) > timeToLive);
	}


	/**
	 * Keys each item by the named field, read by reflection on the item's own class, which has to
	 * declare it; inherited fields are not found. Any error stops the loop and returns the keys
	 * collected so far, leaving earlier puts in place.
	 */
	public List<K> putAllByField(List<V> list, String fieldName) {
		touch();
		if(list==null || list.isEmpty()) {
			return Collections.emptyList();
		}
		List<K> keys = new ArrayList<>();
		try {
			for (V item : list) {
				Class cls = item.getClass();
				Field privateField = cls.getDeclaredField(fieldName);
				privateField.setAccessible(true);
				K key = (K) privateField.get(item);
				items.put(key, item);
				keys.add(key);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return keys;
	}

	public V removeItem(K mappedRegistrationId) {
		return items.remove(mappedRegistrationId);
	}

	/**
	 * Unlike clear(), this also restarts the age, so an emptied map is not treated as expired at
	 * once.
	 */
	public void clearItems() {
		items.clear();
		lastUpdated = System.currentTimeMillis();
	}

	public void setRequireUpdate(boolean val) {
		this.requireUpdate = val;
	}

	public void touch() {
		lastUpdated = System.currentTimeMillis();
	}

	@Override
	public String toString() {
		return "items->" + items + "\n" +
				"requireUpdate->" + requireUpdate + "\n" +
				"createDate->" + lastUpdated + "\n";
	}


	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return items.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return items.containsValue(value);
	}

	@NonNull
	@Override
	public Set<Entry<K, V>> entrySet() {
		return items.entrySet();
	}

	@Override
	public V get(Object key) {
		return items.get(key);
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	@NonNull
	@Override
	public Set<K> keySet() {
		return items.keySet();
	}

	/**
	 * Writes through put and putAll refresh the age; remove and clear do not.
	 */
	@Override
	public V put(K key, V value) {
		touch();
		return items.put(key, value);
	}

	@NonNull
	@Override
	public Iterator<Entry<K, V>> iterator() {
		return items.entrySet().iterator();
	}

	@Override
	public void putAll(@NonNull Map<? extends K, ? extends V> map) {
		touch();
		items.putAll(map);
	}

	@Override
	public V remove(Object key) {
		return items.remove(key);
	}

	@Override
	public int size() {
		return items.size();
	}

	@NonNull
	@Override
	public Collection<V> values() {
		return items.values();
	}
}
