/*
 * Timer task that, on each tick, posts a DebugInfoUpdater to the main looper, because Android
 * views may only be changed on the UI thread.
 */
package com.veldano.streaming.view;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class DebugTimerTask extends TimerTask {
    final R5VideoView owner, videoView;

    DebugTimerTask(R5VideoView ownerIn, R5VideoView v) {
        super();
        owner = ownerIn;
        videoView = v;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable myRunnable = new DebugInfoUpdater(this);
        mainHandler.post(myRunnable);
    }
}
