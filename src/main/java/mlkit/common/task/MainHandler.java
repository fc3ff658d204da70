/*
 * One instance, made at class load, holds a Handler bound to the main looper, so anything posted
 * through it runs on the main thread whichever thread posts it.
 */
package mlkit.common.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the one Handler that posts onto the main thread.
 */
final class MainHandler {

    private static final MainHandler INSTANCE = new MainHandler();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    static MainHandler getInstance() {
        return INSTANCE;
    }

    static Handler getHandler(MainHandler mainHandler) {
        return mainHandler.handler;
    }
}
