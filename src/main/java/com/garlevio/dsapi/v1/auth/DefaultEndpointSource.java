/*
 * Supplies fixed endpoint values and feature flags whenever Endpoints has no other source set.
 * Only the debug flag and the custom host can change, and each sits in a field that stays null
 * until its setter runs, so its getter can fall back to a default.
 */
package com.garlevio.dsapi.v1.auth;

import com.garlevio.android.voicestorm.BuildConfig;
import com.garlevio.dsapi.v1.auth.Endpoints.EndpointSource;

/**
 * Default endpoint values, used until another EndpointSource is set.
 */
@SuppressWarnings("WeakerAccess")
public class DefaultEndpointSource implements EndpointSource {
    private String customHost = null;
    /**
     * Boxed so that null means never set, in which case isDebugEnabled reports false.
     */
    private Boolean debugEnabled = null;

    @Override
    public boolean isAnalyticsEnabled() {
        return Boolean.valueOf("false");
    }

    @Override
    public boolean isCacheEnabled(){
        return Boolean.valueOf("true");
    }

    @Override
    public boolean isCertificatePinned() {
        return Boolean.valueOf("false");
    }

    @Override
    public boolean isDebugEnabled() {
        // After setDebugEnabled(false) the field holds false instead of null; both read as false,
        // but the fallback branch is no longer taken.
        return debugEnabled == null
                ?
                Boolean.valueOf("false")
                :
                debugEnabled;
    }

    @Override
    public void setDebugEnabled(final boolean enabled) {
        debugEnabled = enabled;
    }

    @Override
    public boolean isSandbox() {
        return Boolean.valueOf("false");
    }

    @Override
    public String getClientId() {
        return "YOUR_CLIENT_ID";
    }

    @Override
    public String getApiUrlTemplate() {
        // Template with a single %s slot for the caller to fill.
        return "https://%s/v1";
    }

    @Override
    public String getCookieDomain() {
        return "appservice.example";
    }

    @Override
    public String getHostOverride() {
        // Returns the build-time constant until setCustomHost stores a non-null host; passing null
        // to setCustomHost brings the constant back.
        return customHost == null ? BuildConfig.EMAIL_CLIENT_PACKAGE_NAME : customHost;
    }

    @Override
    public String getLoginUrl() {
        return "https://login.appservice.example/v1";
    }

    @Override
    public String getSsoHost() {
        return "portal.client.example";
    }

    @Override
    public void setCustomHost(final String host){
        customHost = host;
    }
}
