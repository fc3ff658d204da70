/*
 * Each getter passes one of four fixed keys to getUrl, which reads the options map and keeps the
 * value only when it is a String.
 */
package sdk.pendo.io.util;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Reads the endpoint URLs that the setup options override; null where an option is not given.
 */
final class EndpointOverrides {

    /**
     * The exact keys the options map is read with; an option put under any other spelling is never
     * seen.
     */
    static final String DATA_URL = "dataUrl";
    static final String DEVICE_URL = "deviceUrl";
    static final String GUIDES_URL = "guidesUrl";
    static final String WEB_SOCKET_URL = "webSocketUrl";

    private EndpointOverrides() {
    }

    @Nullable
    static String getDataUrl(@Nullable Map<String, ?> options) {
        return getUrl(options, DATA_URL);
    }

    @Nullable
    static String getDeviceUrl(@Nullable Map<String, ?> options) {
        return getUrl(options, DEVICE_URL);
    }

    @Nullable
    static String getGuidesUrl(@Nullable Map<String, ?> options) {
        return getUrl(options, GUIDES_URL);
    }

    @Nullable
    static String getWebSocketUrl(@Nullable Map<String, ?> options) {
        return getUrl(options, WEB_SOCKET_URL);
    }

    @Nullable
    private static String getUrl(@Nullable Map<String, ?> options, String key) {
        Object url = options == null ? null : options.get(key);
        // A value of another type, such as a number, yields null just as a missing key does;
        // instanceof is false for null, so a key mapped to null also yields null.
        return url instanceof String ? (String) url : null;
    }
}
