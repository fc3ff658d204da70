package com.garlevio.android.voicestorm.threading;

/**
 * Runs work on the UI (main) thread.
 */
public interface UiHandler {
    /**
     * Queues the runnable to run on the UI thread.
     */
    void post(Runnable runnable);
}
