/*
 * Fluent wrapper that fills one Android Bundle: each put writes into the held Bundle and returns
 * the builder for chaining, and getBundle hands out that same object. Object-typed puts other than
 * putLongArray skip null values, so a missing value leaves any existing key untouched instead of
 * storing null. Wrapping a non-null Bundle writes into that Bundle itself, not into a copy.
 */
package com.garlevio.android.voicestorm;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BundleBuilder {
    private Bundle bundle;

    static {
        String resultCode = BundleBuilder.class.getName() + ".RESULT_CODE";
    }

    public BundleBuilder() {
        bundle = new Bundle();
    }

    public BundleBuilder(@Nullable Bundle options) {
        bundle = null != options ? options : new Bundle();
    }

    public static BundleBuilder wrap(@Nullable Bundle options) {
        return new BundleBuilder(options);
    }

    /**
     * Takes alternating keys and values: of("a", "1", "b", "2") stores a=1 and b=2, and a null
     * value skips its key. An odd count makes the last iteration read values[length] and throw
     * ArrayIndexOutOfBoundsException.
     */
    public static BundleBuilder of(String... values) {
        final BundleBuilder builder = new BundleBuilder();
        for (int index = 0; index < values.length; index += 2) {
            builder.putString(values[index], values[index + 1]);
        }
        return builder;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Empties the held Bundle, which is the caller's own Bundle when it came through wrap or the
     * Bundle constructor.
     */
    public BundleBuilder clear() {
        bundle.clear();
        return this;
    }

    public BundleBuilder putAll(@Nullable Bundle options) {
        if (null != options) {
            bundle.putAll(options);
        }
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }


    public BundleBuilder putBundle(String key, @Nullable Bundle bundle) {
        if (null != bundle) {
            this.bundle.putBundle(key, bundle);
        }
        return this;
    }

    public BundleBuilder putParcelable(String key, @Nullable Parcelable value) {
        if (null != value) {
            bundle.putParcelable(key, value);
        }
        return this;
    }

    public BundleBuilder putSerializable(String key, @Nullable Serializable value) {
        if (null != value) {
            bundle.putSerializable(key, value);
        }
        return this;
    }

    public BundleBuilder putBoolean(String key, @Nullable Boolean value) {
        if (null != value) {
            bundle.putBoolean(key, value);
        }
        return this;
    }

    public BundleBuilder putCharSequence(String key, @Nullable CharSequence charSequence) {
        if (null != charSequence) {
            bundle.putCharSequence(key, charSequence);
        }

        return this;
    }

    /**
     * Stores only the constant's name as a String, so a reader must turn it back with valueOf on
     * the matching enum type.
     */
    public BundleBuilder putEnum(String key, @Nullable Enum value) {
        if (null != value) {
            bundle.putString(key, value.name());
        }
        return this;
    }

    /**
     * The null check matters here: passing a null Long to the primitive putLong would unbox it and
     * throw NullPointerException.
     */
    public BundleBuilder putLongValue(String key, @Nullable Long value) {
        if (null != value) {
            bundle.putLong(key, value);
        }
        return this;
    }

    public BundleBuilder putString(String key, @Nullable String value) {
        if (null != value) {
            bundle.putString(key, value);
        }
        return this;
    }

    public BundleBuilder putParcelableList(String key, ArrayList<? extends Parcelable> list) {
        if (null != list) {
            bundle.putParcelableArrayList(key, list);
        }
        return this;
    }

    public BundleBuilder putStringList(String key, List<String> list) {
        if (null != list) {
            // Bundle accepts only ArrayList, so any other List is copied into one; an ArrayList is
            // passed through without copying.
            ArrayList<String> alist = list instanceof ArrayList ? (ArrayList<String>) list : new ArrayList<>(list);
            bundle.putStringArrayList(key, alist);
        }
        return this;
    }

    public BundleBuilder putBooleanValue(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putLongArray(String postId, long... value) {
        bundle.putLongArray(postId, value);
        return this;
    }
}
