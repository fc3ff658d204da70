/*
 * Opens URLs in a browser's custom tab, on a session obtained by binding to that browser's custom
 * tabs service when one is bound. bindService records the bound package, and the connection
 * callback later fills in the session after warming the browser up; newIntentBuilder reads that
 * session, and launchUrl pins the intent to the bound or default browser package. unbindService
 * must be handed the same connection and clears both fields. openUrl is a one-shot path from the
 * application context that never binds, so its tabs always open without a session.
 */
package com.garlevio.android.voicestorm.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * Opens web pages in a custom tab of the browser that supports them. Bound to the browser's
 * custom tabs service, the tabs it opens share one session, which lets the browser get ready
 * early; unbound, a tab still opens, only without a session.
 */
public class CustomTabsLauncher {
    private static final String TAG = "CustomTabsLauncher";

    /**
     * Told of the channel authorisation that a custom tab was opened for.
     */
    public interface ChannelAuthListener {
    }

    @Nullable
    private final ChannelAuthListener listener;
    @Nullable
    private CustomTabsSession session;
    @Nullable
    private String boundPackage;

    /**
     * The callbacks arrive some time after bindService returns, so session stays null until the
     * browser answers, and a builder made before then has no session.
     */
    private final CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
        @Override
        public void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client) {
            client.warmup(0L);
            session = client.newSession(null);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, later builders fall back to no session, while boundPackage stays
            // set until unbindService runs.
            session = null;
        }
    };

    public CustomTabsLauncher(@Nullable ChannelAuthListener listener) {
        this.listener = listener;
    }

    /**
     * The package of the browser that serves custom tabs, the user's default one first; null when
     * there is none.
     */
    @Nullable
    public String getCustomTabPackage(@NonNull Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }

    /**
     * Binds to the custom tabs service of the browser; false when no browser offers one or the
     * binding failed.
     */
    public boolean bindService(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        // A non-null boundPackage means a bind already succeeded, so repeated calls return true
        // without binding a second time.
        if (boundPackage != null) {
            return true;
        }
        String packageName = getCustomTabPackage(context);
        if (packageName == null) {
            return false;
        }
        // boundPackage is set only when the bind call succeeds; a failed bind leaves it null, so a
        // later call can try again.
        if (CustomTabsClient.bindCustomTabsService(context, packageName, connection)) {
            boundPackage = packageName;
            return true;
        }
        return false;
    }

    public void unbindService(@Nullable Context context) {
        if (context == null || boundPackage == null) {
            return;
        }
        try {
            // Throws IllegalArgumentException when this context holds no binding for the
            // connection; that is only logged, and the fields below are still cleared.
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "unbindService: not bound", e);
        }
        boundPackage = null;
        session = null;
    }

    /**
     * A builder for the tab's intent, on the bound session when there is one.
     */
    @NonNull
    public CustomTabsIntent.Builder newIntentBuilder() {
        // Read once into a local so the null check and the builder see the same value even if the
        // connection callback changes the field in between.
        CustomTabsSession current = session;
        return current != null ? new CustomTabsIntent.Builder(current) : new CustomTabsIntent.Builder();
    }

    /**
     * Opens the URL with the intent in the custom tabs browser; with none, in any app that views
     * it.
     */
    public void launchUrl(@NonNull Context context, @NonNull CustomTabsIntent intent, @NonNull String url) {
        String packageName = boundPackage != null ? boundPackage : getCustomTabPackage(context);
        if (packageName != null) {
            // Pinning the package makes the tab open in that browser; with no package the system
            // picks any app that views the URL. If no app handles the intent, the exception below
            // is only logged and nothing opens.
            intent.intent.setPackage(packageName);
        }
        try {
            intent.launchUrl(context, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "launchUrl: no app for " + url, e);
        }
    }

    /**
     * Opens the URL in a custom tab coloured with the community's accent, from the application
     * context.
     */
    public static void openUrl(@Nullable String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Context context = VoiceStormApp.getInstance();
        // A fresh, never-bound launcher: its session is null, so the builder has no session and
        // launchUrl uses the default custom tabs package.
        CustomTabsLauncher launcher = new CustomTabsLauncher(null);
        CustomTabsIntent.Builder builder = launcher.newIntentBuilder();
        Integer accentColor = VoiceStormApp.getAccentColor();
        if (accentColor != null) {
            builder.setToolbarColor(accentColor);
        }
        CustomTabsIntent intent = builder.build();
        // Needed because the context is the application context rather than an activity, and
        // starting an activity from a non-activity context requires a new task.
        intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.launchUrl(context, intent, url);
    }
}
