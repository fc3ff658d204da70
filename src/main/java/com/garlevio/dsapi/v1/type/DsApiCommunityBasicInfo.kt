/*
 * Carries basic community details as mutable properties that default to null, except id.
 */
package com.garlevio.dsapi.v1.type

/**
 * Because id is a non-null Long defaulting to 0, an unset id looks the same as an explicit 0.
 */
data class DsApiCommunityBasicInfo(
    @JvmField var id: Long = 0,
    @JvmField var host: String? = null,
    @JvmField var name: String? = null,
    @JvmField var translatedName: String? = null,
    @JvmField var registrationCode: String? = null,
    @JvmField var defaultUserLanguage: String? = null,
    @JvmField var defaultInterfaceLanguage: String? = null,
    @JvmField var defaultTimeZone: DsApiTimeZone? = null,
    @JvmField var mobileApps: DsApiMobileApps? = null,
    @JvmField var desktopApp: DsApiDesktopAppConfig? = null,
)
