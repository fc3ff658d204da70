// Stand-in for the analytics SDK's entry class sdk.pendo.io.Pendo (with its PendoOptions), which no
// registry serves. It keeps the set-up state and the current session's visitor and account in
// memory; nothing is sent anywhere.
package sdk.pendo.io;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class Pendo {
    private static Context appContext;
    private static String appKey;
    private static PendoOptions options;

    private static String visitorId;
    private static String accountId;
    private static Map<String, Object> visitorData;
    private static Map<String, Object> accountData;

    private Pendo() {
    }

    /**
     * Keeps the application context, the app key and the options for the sessions that follow.
     * The callback, if any, is not called.
     */
    public static synchronized void setup(@NonNull Context context, @NonNull String appKey,
                                          @Nullable PendoOptions options, @Nullable Object callback) {
        Pendo.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Pendo.appKey = appKey;
        Pendo.options = options != null ? options : new PendoOptions.Builder().build();
    }

    /**
     * Starts a session for the visitor and account, replacing any current one. Does nothing before
     * setup().
     */
    public static synchronized void startSession(@Nullable String visitorId, @Nullable String accountId,
                                                 @Nullable Map<String, Object> visitorData,
                                                 @Nullable Map<String, Object> accountData) {
        if (appKey == null) {
            return;
        }
        Pendo.visitorId = visitorId;
        Pendo.accountId = accountId;
        Pendo.visitorData = visitorData != null ? new HashMap<>(visitorData) : new HashMap<>();
        Pendo.accountData = accountData != null ? new HashMap<>(accountData) : new HashMap<>();
    }

    /**
     * Ends the current session: the visitor and account are cleared.
     */
    public static synchronized void endSession() {
        visitorId = null;
        accountId = null;
        visitorData = null;
        accountData = null;
    }

    /**
     * The visitor of the current session, or null when there is none.
     */
    @Nullable
    public static synchronized String getVisitorId() {
        return visitorId;
    }

    public static final class PendoOptions {
        private PendoOptions() {
        }

        public static final class Builder {
            public Builder() {
            }

            @NonNull
            public PendoOptions build() {
                return new PendoOptions();
            }
        }
    }
}
