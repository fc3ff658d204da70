/*
 * Static facade that forwards every getter and setter to one shared EndpointSource, which starts
 * as a DefaultEndpointSource and can be replaced with setSource. Because the source is a single
 * static field, a replacement affects every caller at once. State set through setHostOverride or
 * setDebugEnabled lives in the source instance, so it does not carry over when setSource installs
 * a new one.
 */
package com.garlevio.dsapi.v1.auth;

/**
 * Environment endpoints, supplied by a replaceable {@link EndpointSource}.
 */
@SuppressWarnings({"SpellCheckingInspection", "WeakerAccess"})
public class Endpoints {
    public static boolean isAnalyticsEnabled() {
        return source.isAnalyticsEnabled();
    }

    public static boolean isCacheEnabled() {
        return source.isCacheEnabled();
    }

    public static boolean isCertificatePinned() {
        return source.isCertificatePinned();
    }

    public static boolean isDebugEnabled() {
        return source.isDebugEnabled();
    }

    public static boolean isSandbox() {
        return source.isSandbox();
    }

    public static String getApiUrlTemplate() {
        return source.getApiUrlTemplate();
    }

    public static String getClientId() {
        return source.getClientId();
    }

    public static String getCookieDomain() {
        return source.getCookieDomain();
    }

    public static String getHostOverride() {
        return source.getHostOverride();
    }

    // Forwards to setCustomHost; with the default source, passing null reverts to its build
    // constant.
    public static void setHostOverride(final String host) {
        source.setCustomHost(host);
    }

    public static String getLoginUrl() {
        return source.getLoginUrl();
    }

    public static String getSsoHost() {
        return source.getSsoHost();
    }

    public static void setDebugEnabled(final boolean enabled) {
        source.setDebugEnabled(enabled);
    }

    // The argument is not checked, so after setSource(null) every later call here throws
    // NullPointerException.
    public static void setSource(EndpointSource source) {
        Endpoints.source = source;
    }

    // Initialized when the class loads, so the facade works before any setSource call.
    private static EndpointSource source = new DefaultEndpointSource();

    // Contract for endpoint values; implementations own any mutable state, such as the custom host
    // and the debug flag.
    public interface EndpointSource {
        boolean isAnalyticsEnabled();

        boolean isCacheEnabled();

        boolean isCertificatePinned();

        boolean isDebugEnabled();

        boolean isSandbox();

        String getApiUrlTemplate();

        String getClientId();

        String getCookieDomain();

        String getHostOverride();

        void setCustomHost(final String host);

        String getLoginUrl();

        String getSsoHost();

        void setDebugEnabled(final boolean enabled);
    }
}
