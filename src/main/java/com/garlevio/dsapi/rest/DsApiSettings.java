/*
 * Keeps the process-wide connection and community configuration for the rest layer in one shared
 * instance: the host parts used to build the API URL, the user agent, the current sphere plus each
 * sphere set so far, and community data merged from server responses. Setters and mergeCommunity
 * fill it. Getters marked non-null build empty objects on demand, most of them logging an error
 * when they do. reset returns every field to its startup value and also runs from the constructor.
 */
package com.garlevio.dsapi.rest;

import android.util.Log;

import androidx.annotation.NonNull;

import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiCommunityBasicInfo;
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal;
import com.garlevio.dsapi.v1.type.DsApiCommunityLocalizations;
import com.garlevio.dsapi.v1.type.DsApiCommunitySecurity;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiCommunityTheme;
import com.garlevio.dsapi.v1.type.DsApiFacebookMessengerConfig;
import com.garlevio.dsapi.v1.type.DsApiLanguage;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiMobileApps;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiRegistration;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds values used by the rest service: hosts, user agent, sphere and community data.
 */
public class DsApiSettings {

  /**
   * Created when the class loads; the private constructor runs reset, so community and the empty
   * language and provider collections exist before any getter runs.
   */
  private static DsApiSettings instance = new DsApiSettings();

  private String baseUrl;
  private String hostName;
  private String hostSuffix;
  private String urlFormat;
  private String userAgent;
  private String mobileHost;
  private long sphereId;
  private DsApiAuthGetSphere sphere;
  private DsApiCommunity community;

  private List<DsApiLanguage> languages;
  private Map<String, DsApiProvider> providers;
  private List<String> enabledFeatures;

  private boolean cacheEnabled;

  // spheres set so far, by id
  private Map<Long, DsApiAuthGetSphere> spheresById;

  /**
   * Set to true only when mergeCommunity receives settings; a default built by
   * getCommunitySettings leaves it false, which tells server settings apart from defaults.
   */
  private boolean hasCommunitySettings;

  @NonNull
  public static DsApiSettings getInstance() {
    return instance;
  }

  // constructor
  private DsApiSettings() {
    reset();
  }

  public void setBaseUrl(@NonNull String url) {
    baseUrl = url;
  }

  public void setHostSuffix(@NonNull String suffix) {
    hostSuffix = suffix;
  }

  public void setHostName(@NonNull String hostName) {
   this.hostName = hostName;
  }

  public void setUrlFormat(@NonNull String urlFormat) {
    this.urlFormat = urlFormat;
  }

  public void setMobileHost(@NonNull String mobileHost) {
    this.mobileHost = mobileHost;
  }

  public void setEnabledFeatures(List<String>enabledFeatures) {
    this.enabledFeatures = enabledFeatures;
  }

  public void setLanguages(@NonNull List<DsApiLanguage> languages) {
    this.languages = languages;
  }

  public void setProviders(@NonNull Map<String, DsApiProvider> providers) {
    this.providers = providers;
  }

  public void setPlaceholderFlag(boolean enabledFeaturesAug17) {
  }

  public void setPlaceholderFlag2(boolean enabledFeaturesAug17) {
  }

  public void setCacheEnabled(boolean enabled) {
    cacheEnabled = enabled;
  }

  /**
   * Only the non-null parts of from replace stored ones, so a partial response keeps earlier
   * sections; merging never clears a section, only reset does.
   */
  public void mergeCommunity(@NonNull DsApiCommunity from) {
    if (from.info != null) {
      this.community.info = from.info;
    }

    if (from.settings != null) {
      this.community.settings = from.settings;
      hasCommunitySettings = true;
   }

    if (from.theme != null) {
      this.community.theme = from.theme;
    }

    if (from.otherSharingOptions != null) {
      community.otherSharingOptions = from.otherSharingOptions;
    }

    if (from.legal != null) {
      community.legal = from.legal;
    }

    if (from.localizations != null) {
      community.localizations = from.localizations;
    }

    if (from.registration != null) {
      community.registration = from.registration;
    }

    if (from.security != null) {
      community.security = from.security;
    }

    // languages and providers are kept outside the community
    if (from.languages != null) {
      languages = from.languages;
    }

    if (from.providers != null) {
      providers = from.providers;
    }
  }

  /**
   * Makes this the current sphere and records it in spheresById under its id, replacing an earlier
   * entry with that id; the map is created on first use.
   */
  public void setSphere(@NonNull DsApiAuthGetSphere sphere) {
    this.sphere = sphere;
    this.sphereId = sphere != null ?
        sphere.id : 0L;

    if (spheresById == null) {
      spheresById = new HashMap<>();
    }

    spheresById.put(sphereId, this.sphere);
  }

  /**
   * A different id drops the current sphere object, so getSphere returns null until setSphere runs
   * again; spheresById keeps older entries for getSphereById.
   */
  public void setSphereId(long sphereId) {
    this.sphereId = sphereId;
    if (sphere != null &&
        sphere.id != sphereId) {
      sphere = null;
    }
  }

  /**
   * The version falls back to 0.0 when empty, then a non-empty revision is added in parentheses,
   * e.g. version 5.2 and revision abc end the agent with "/5.2 (abc)".
   */
  public void setUserAgent(@NonNull String version, @NonNull String revision) {
    if (version == null ||
            version.isEmpty()) {
      this.userAgent = "VoiceStorm/0.0";
    } else {
      this.userAgent = "VoiceStorm/" + version;
    }

    if (revision != null &&
            !revision.isEmpty()) {
      this.userAgent += " (" + revision + ")";
    }
  }

  public boolean isBackgroundScreenshotProtection() {
    boolean isRemoteGroupModerationEnabled = Boolean.parseBoolean(
        "false");

    // The result comes from the community setting, which getCommunitySettings supplies as a
    // default object if none was merged.
    return isRemoteGroupModerationEnabled ||
        getCommunitySettings().enableBackgroundScreenshotProtection;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public String getHostSuffix() {
    return hostSuffix;
  }

  public String getHostName() {
    return hostName;
  }

  public String getUrlFromFormat() {
    if (urlFormat == null ||
        hostName == null) {
      return null;
    }

    if (hostName.contains(".") ||
        hostSuffix == null) {
      return String.format(urlFormat, hostName); // full host name given
    }

    return String.format(urlFormat, hostName + "." + hostSuffix);
  }

  public String getApiRootUrl() {
    // Expects format and host name to be set; strips a trailing version segment such as "/v1" or
    // "/v12", and a URL without one is returned unchanged.
    return getInstance().getUrlFromFormat()
        .replaceFirst("/v\\d+$", "");  // strip version
  }

  public String getMobileHost() {
    return mobileHost;
  }

  @NonNull
  public DsApiCommunityBasicInfo getCommunityBasicInfo() {
    if (community.info == null) {
      // Also creates empty mobile app entries so chained reads such as info.mobileApps.android
      // don't hit null; the new object is stored in the community.
      Log.e("DsApiSettings", "getCommunityBasicInfo: DsApiCommunityBasicInfo not set, constructing new");
      this.community.info = new DsApiCommunityBasicInfo();
      this.community.info.mobileApps = new DsApiMobileApps();
      this.community.info.mobileApps.android = new DsApiMobileAppInfo();
    }

    return community.info;
  }

  @NonNull
  public DsApiCommunityLocalizations getCommunityLocalizations() {
    return this.community.localizations;
  }

  @NonNull
  public List<DsApiOtherSharingOptionConfig> getOtherSharingOptions() {
    return community.otherSharingOptions;
  }

  @NonNull
  public DsApiRegistration getRegistration() {
    if (community.registration == null) {
      // Created without logging, unlike the other on-demand defaults.
      community.registration = new DsApiRegistration();
    }

    return community.registration;
  }

  @NonNull
  public DsApiCommunitySettings getCommunitySettings() {
    if (community.settings == null) {
      Log.e("DsApiSettings", "getCommunityBasicInfo: DsApiCommunitySettings not set, constructing new");
      community.settings = new DsApiCommunitySettings();
      // Default settings also get a messenger config object so nested reads on it work;
      // hasCommunitySettings stays false.
      community.settings.facebookMessengerConfig = new DsApiFacebookMessengerConfig();
    }

    return community.settings;
  }

  @NonNull
  public DsApiCommunityTheme getCommunityTheme() {
    if (community.theme == null) {
      Log.e("DsApiSettings", "getCommunityTheme: DsApiCommunityTheme not set, constructing new");
      community.theme = new DsApiCommunityTheme();
    }

    return community.theme;
  }

  public List<String> getEnabledFeatures() {
    return enabledFeatures;
  }

  public boolean hasCommunitySettings() {
    return hasCommunitySettings;
  }

  @NonNull
  public List<DsApiLanguage> getLanguages() {
    // After reset this is an immutable empty list, as providers is an immutable empty map, until
    // setLanguages, setProviders or a merge replaces them.
    return languages;
  }

  @NonNull
  public Map<String, DsApiProvider> getProviders() {
    return providers;
  }

  public boolean isCacheEnabled() {
    return cacheEnabled;
  }

  public DsApiAuthGetSphere getSphere() {
    return sphere;
  }

  public DsApiAuthGetSphere getSphereById(long sphereId) {
    // Returns null before any sphere is set, and for ids never passed to setSphere.
    return spheresById != null ?
        spheresById.get(sphereId) : null;
  }

  public long getSphereId() {
    return sphereId;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public boolean isShareDialogEnabled() {
    return getCommunitySettings().enableShareDialogV8;
  }

  public void reset() {
    baseUrl = null;
    hostName = null;
    urlFormat = null;
    hostSuffix = null;
    // The user agent keeps its 0.0 default rather than null, and community becomes a fresh empty
    // object for the on-demand getters to fill.
    userAgent = "VoiceStorm/0.0";
    mobileHost = null;
    sphereId = 0L;
    sphere = null;

    community = new DsApiCommunity();

    providers = Collections.emptyMap();
    languages = Collections.emptyList();
    enabledFeatures = null;
    cacheEnabled = false;
    // All spheres recorded by setSphere are dropped; the map is recreated on the next setSphere.
    spheresById = null;
    hasCommunitySettings = false;
  }

}
