/*
 * Sends errors to the Android log at error level under one fixed tag, with the throwable attached
 * so its stack trace is printed too.
 */
package sdk.pendo.io.logging;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The SDK's error log, written to the Android log.
 */
public final class InsertLogger {

    private static final String TAG = "InsertLogger";

    private InsertLogger() {
    }

    public static void e(@NonNull Throwable throwable) {
        e(throwable, null);
    }

    /**
     * @param message what was being done when the error came; the error's own message when null
     */
    public static void e(@NonNull Throwable throwable, @Nullable String message) {
        // String.valueOf turns a null throwable message into the text "null", so Log.e always gets
        // a message string.
        Log.e(TAG, message != null ? message : String.valueOf(throwable.getMessage()), throwable);
    }
}
