/*
 * Lazily creates one UiHandler that forwards each runnable to a Handler on the main looper, shared
 * across the app; double-checked locking on the volatile field builds only one Handler even when
 * the first calls race.
 */
package com.garlevio.android.voicestorm.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands out the one UiHandler that posts to the main looper.
 */
public final class UiHandlerProvider {
    private static volatile UiHandler instance;

    private UiHandlerProvider() {
    }

    public static UiHandler getInstance() {
        if (instance == null) {
            synchronized (UiHandlerProvider.class) {
                if (instance == null) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    instance = handler::post;
                }
            }
        }
        return instance;
    }
}
