/*
 * Checked exception that keeps the code given at construction, unchanged, for getErrorCode, and
 * passes the cause to Exception.
 */
package mlkit.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Failure of a task run by this layer, carrying the code that tells its kind (13 is an internal
 * error).
 */
public class MlKitException extends Exception {

    private final int errorCode;

    public MlKitException(@NonNull String message, int errorCode, @Nullable Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
