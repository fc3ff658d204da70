/*
 * Makes the activity passed to invoke the callback's own target, and restores this same type from
 * a parcel through CREATOR.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Parcel;

/**
 * Calls the named method on the activity given to invoke.
 */
public class ActivityCallback extends Callback {

    public ActivityCallback(String methodName) {
        super(methodName);
    }

    protected ActivityCallback(Parcel in) {
        super(in);
    }

    /**
     * Overridden only to narrow the return type, so setters chain without a cast.
     */
    @Override
    public ActivityCallback setArgs(Object... args) {
        super.setArgs(args);
        return this;
    }

    @Override
    public ActivityCallback withArgs(Object... args) {
        super.withArgs(args);
        return this;
    }

    @Override
    protected Object findTarget(Activity activity) {
        // A null activity gives a null target, which invokeOn logs and skips.
        return activity;
    }

    public static final Creator<ActivityCallback> CREATOR = new Creator<ActivityCallback>() {
        @Override
        public ActivityCallback createFromParcel(Parcel in) {
            return new ActivityCallback(in);
        }

        @Override
        public ActivityCallback[] newArray(int size) {
            return new ActivityCallback[size];
        }
    };
}
