// Stand-in for firebase-perf's com.google.firebase.perf.metrics.Trace, which no registry serves.
// A trace measures the time between start() and stop() with the monotonic clock and logs it.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

public class Trace {
    private static final String TAG = "Trace";

    private final String name;
    private long startTime = -1;
    private long stopTime = -1;

    public Trace(@NonNull String name) {
        this.name = name;
    }

    /**
     * Starts the trace; a trace starts only once.
     */
    public void start() {
        if (startTime >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already started");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Stops a started trace and logs how long it ran.
     */
    public void stop() {
        if (startTime < 0) {
            Log.w(TAG, "Trace '" + name + "' has not been started");
            return;
        }
        if (stopTime >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already stopped");
            return;
        }
        stopTime = SystemClock.elapsedRealtime();
        Log.d(TAG, "Trace '" + name + "' took " + (stopTime - startTime) + " ms");
    }
}
