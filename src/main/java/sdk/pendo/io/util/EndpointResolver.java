/*
 * Resolves the Uri that SDK traffic goes to for the data, device, guides and websocket endpoints,
 * reading SdkConfig on every call with no caching. Each public getter for data, device and guides
 * first checks EndpointOverrides for a non-empty override string and parses it. Otherwise it falls
 * back to a regional base URL chosen by the configured data center. Guides has an extra step: with
 * no guides override, it uses a device override before going regional. A null or unrecognized data
 * center, or a blank override with no regional match, ends in a null result.
 */
package sdk.pendo.io.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import sdk.pendo.io.SdkConfig;

/**
 * Centralized endpoint resolution with priority: override → regional base URL.
 */
public final class EndpointResolver {
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final EndpointResolver INSTANCE = new EndpointResolver();

    private EndpointResolver() {}

    /**
     * Empty or null strings give null instead of a parsed Uri, so callers get null for a blank
     * override.
     */
    private Uri parseUri(String uri) {
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    // Base URLs for supported regions
    private Map<String, String> getBaseUrls() {
        // The map is rebuilt on each call, so a data center change in SdkConfig takes effect on
        // the next lookup.
        String dataCenter = SdkConfig.getDataCenter();
        if (dataCenter == null) {
            return null;
        }
        switch (dataCenter) {
            case "eu":
                return kotlin.collections.MapsKt.mapOf(
                        kotlin.TuplesKt.to("device", "https://app.eu.analytics.example"),
                        kotlin.TuplesKt.to("data", "https://app.eu.analytics.example"),
                        kotlin.TuplesKt.to("websocket", "https://app.eu.analytics.example"),
                        kotlin.TuplesKt.to("guides", "https://app.eu.analytics.example")
                );
            case "us":
                return kotlin.collections.MapsKt.mapOf(
                        kotlin.TuplesKt.to("device", "https://app.analytics.example"),
                        kotlin.TuplesKt.to("data", "https://app.analytics.example"),
                        kotlin.TuplesKt.to("websocket", "https://app.analytics.example"),
                        kotlin.TuplesKt.to("guides", "https://app.analytics.example")
                );
            case "us1":
                return kotlin.collections.MapsKt.mapOf(
                        kotlin.TuplesKt.to("device", "https://us1.app.analytics.example"),
                        kotlin.TuplesKt.to("data", "https://us1.app.analytics.example"),
                        kotlin.TuplesKt.to("websocket", "https://us1.app.analytics.example"),
                        kotlin.TuplesKt.to("guides", "https://us1.app.analytics.example")
                );
            // Any other code, such as "EU" in upper case, matches no case because the switch
            // compares strings exactly, so every base Uri becomes null.
            default:
                return null;
        }
    }

    // Regional base endpoints
    private Uri getDataBaseUri() {
        Map<String, String> urls = getBaseUrls();
        // TextUtils.isEmpty treats null as empty, so a missing map or a missing key returns null
        // without parsing.
        return !TextUtils.isEmpty(urls == null ? null : urls.get("data"))
                ? Uri.parse(urls.get("data"))
                : null;
    }

    private Uri getDeviceBaseUri() {
        Map<String, String> urls = getBaseUrls();
        return !TextUtils.isEmpty(urls == null ? null : urls.get("device"))
                ? Uri.parse(urls.get("device"))
                : null;
    }

    private Uri getGuidesBaseUri() {
        Map<String, String> urls = getBaseUrls();
        return !TextUtils.isEmpty(urls == null ? null : urls.get("guides"))
                ? Uri.parse(urls.get("guides")) : null;
    }

    public final Uri getWebSocketUri() {
        Map<String, String> urls = getBaseUrls();
        return !TextUtils.isEmpty(urls == null ? null : urls.get("websocket"))
                ? Uri.parse(urls.get("websocket"))
                : null;
    }

    public Uri getDataUri() {
        // The override is read twice, here and again in resolveDataOverride, and both reads go
        // through SdkConfig.getOptions at call time.
        if (!TextUtils.isEmpty(EndpointOverrides.getDataUrl(SdkConfig.getOptions()))) {
            return resolveDataOverride();
        }

        return getDataBaseUri();
    }

    public Uri getDeviceUri() {
        if (!TextUtils.isEmpty(EndpointOverrides.getDeviceUrl(SdkConfig.getOptions()))) {
            return resolveDeviceOverride();
        }

        return getDeviceBaseUri();
    }

    public Uri getGuidesUri() {
        if (!TextUtils.isEmpty(EndpointOverrides.getGuidesUrl(SdkConfig.getOptions()))) {
            return resolveGuidesOverride();
        }

        // Example: with a blank guides override and a set device override, guides requests go to
        // the device override Uri instead of the regional guides URL.
        if (!TextUtils.isEmpty(EndpointOverrides.getDeviceUrl(SdkConfig.getOptions()))) {
            return resolveDeviceOverride();
        }

        return getGuidesBaseUri();
    }

    // Override endpoints
    public Uri resolveDataOverride() {
        return parseUri(EndpointOverrides.getDataUrl(SdkConfig.getOptions()));
    }

    public Uri resolveDeviceOverride() {
        return parseUri(EndpointOverrides.getDeviceUrl(SdkConfig.getOptions()));
    }

    public Uri resolveGuidesOverride() {
        return parseUri(EndpointOverrides.getGuidesUrl(SdkConfig.getOptions()));
    }

    public Uri resolveWebSocketOverride() {
        return parseUri(EndpointOverrides.getWebSocketUrl(SdkConfig.getOptions()));
    }
}
