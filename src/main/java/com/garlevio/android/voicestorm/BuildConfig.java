package com.garlevio.android.voicestorm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.acme.connect";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "customAcme";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "21.24.0";
  public static final String KEYSTORE_FILE = "Android-Custom-Acme";
  public static final String BUILD_ID = "Acme-2021-12-17-1";
  public static final String NETWORK_SECURITY_CONFIG = "Network_Security_Permit_Cleartext";
  public static final String ACCENT_COLOR = "#1F2B3B";
  public static final String AUTH_SERVICE_URL = "https://login.platform.example/v1";
  public static final String BASE_DOMAIN = "platform.example";
  public static final String BASE_URL_FORMAT = "https://%s/v1";
  public static final String ENABLE_DETAILED_ERR_MSG = "false";
  public static final String REQUIRE_SSO = "true";
  public static final String ALLOW_INVALID_SSL_CERT = "false";
  public static final String APP_LINK_HOST = "link.platform.example";
  public static final String APP_NAME = "Acme Connect";
  public static final String CLEAR_COOKIES_AFTER_VIEWING_EXTERNAL_POSTS = "false";
  public static final String CUSTOM_COMMUNITY = "community.acme.example";
  public static final String DETECT_ROOTED = "false";
  public static final String DISABLE_COPY_PASTE = "false";
  public static final String EMAIL_CLIENT_PACKAGE_NAME = null;
  public static final String ENABLE_SCREENSHOT_PROTECTION = "false";
  public static final String ENABLE_SEND_INTENT = "false";
  public static final String ENABLE_SHARING_BY_EMAIL = "true";
  public static final String ENABLE_VIEW_INTENT = "false";
  public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
  public static final String FCM_SENDER_ID = "YOUR_FCM_SENDER_ID";
  public static final String FORCE_UNSIGNED = "false";
  public static final String ON_BOARDING = "false";
  public static final String SHOW_PUBLIC_FEED = "true";
  public static final String SPLASH_BACKGROUND_COLOR = "#ffffffff";
  public static final String WARN_THIRD_PARTY_KEYBOARDS = "false";
}
