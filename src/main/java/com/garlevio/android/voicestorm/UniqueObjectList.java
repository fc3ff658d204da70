/*
 * Keeps objects in insertion order without duplicates, judged by equals, and lets callers loop
 * over them.
 */
package com.garlevio.android.voicestorm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UniqueObjectList implements Iterable<Object> {
    private List<Object> items = new ArrayList<>();

    public boolean contains(Object obj) {
        boolean result = items.contains(obj);
        return result;
    }

    /**
     * Each add scans the whole list, so it costs time in proportion to the size; null can be
     * stored once.
     */
    public void addIfAbsent(Object obj) {
        boolean exists = items.contains(obj);
        if (!exists) {
            items.add(obj);
        }
    }

    public void removeItem(Object obj) {
        items.remove(obj);
    }

    @Override
    public Iterator<Object> iterator() {
        return items.iterator();
    }
}
