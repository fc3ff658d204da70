/*
 * Binds a Callback to one object chosen at construction rather than one found through the
 * activity, and holds it weakly so a pending callback does not keep that object from being
 * collected. The argument setters return this type so calls can be chained.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;

import java.lang.ref.WeakReference;

/**
 * Calls the named method on an object held weakly, such as a view or its controller. The target
 * is not parcelled, so a callback read back from a parcel has none.
 */
public class ViewCallback extends Callback {
    /**
     * Null after the parcel constructor, which never assigns it.
     */
    private transient WeakReference<Object> targetRef;

    public ViewCallback(String methodName, Object target) {
        super(methodName);
        this.targetRef = new WeakReference<>(target);
    }

    protected ViewCallback(Parcel in) {
        super(in);
    }

    @Override
    public ViewCallback setArgs(Object... args) {
        super.setArgs(args);
        return this;
    }

    @Override
    public ViewCallback withArgs(Object... args) {
        super.withArgs(args);
        return this;
    }

    /**
     * Ignores the activity and yields null once the target has been collected or when no reference
     * was set.
     */
    @Override
    protected Object findTarget(Activity activity) {
        return targetRef != null ? targetRef.get() : null;
    }

    public static final Creator<ViewCallback> CREATOR = new Creator<ViewCallback>() {
        @Override
        public ViewCallback createFromParcel(Parcel in) {
            return new ViewCallback(in);
        }

        @Override
        public ViewCallback[] newArray(int size) {
            return new ViewCallback[size];
        }
    };
}
