/*
 * Collects strings in insertion order through chainable add calls, usually begun with of, and
 * hands them back as a new array or as the list's text form.
 */
package com.garlevio.android.voicestorm;

import java.util.ArrayList;
import java.util.List;

public class StringListBuilder {
    private List<String> items = new ArrayList<>();

    public static StringListBuilder of(String... items) {
        return new StringListBuilder().add(items);
    }

    public StringListBuilder add(String... items) {
        for (String item : items) {
            this.items.add(item);
        }

        return this;
    }

    public String[] toArray() {
        return items.toArray(new String[items.size()]);
    }

    @Override
    public String toString() {
        return items.toString();
    }

    /**
     * Returns the varargs array itself, so callers get exactly the array Java built for the call.
     */
    public static String[] asArray(String... array) {
        return array;
    }
}
