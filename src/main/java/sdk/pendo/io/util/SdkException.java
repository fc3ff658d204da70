/*
 * Checked exception whose getMessage returns the exact string given to the constructor.
 */
package sdk.pendo.io.util;

public final class SdkException extends Exception {

    private String message;

    public SdkException(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
