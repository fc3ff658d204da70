/*
 * Keeps the data center and setup options in static volatile fields that setup writes and the
 * getters read from any thread. The options map is copied and wrapped as unmodifiable, so later
 * changes to the caller's map are not seen, and readers can't change it.
 */
package sdk.pendo.io;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings the SDK was set up with: the data center that serves the app's account and the
 * options given at setup (such as endpoint overrides).
 */
public final class SdkConfig {

    @Nullable
    private static volatile String dataCenter;

    @Nullable
    private static volatile Map<String, Object> options;

    private SdkConfig() {
    }

    public static void setup(@Nullable String dataCenter, @Nullable Map<String, Object> options) {
        SdkConfig.dataCenter = dataCenter;
        SdkConfig.options = options == null ? null : Collections.unmodifiableMap(new HashMap<>(options));
    }

    @Nullable
    public static String getDataCenter() {
        return dataCenter;
    }

    @Nullable
    public static Map<String, Object> getOptions() {
        return options;
    }
}
