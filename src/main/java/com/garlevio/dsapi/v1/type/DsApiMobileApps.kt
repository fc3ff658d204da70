/*
 * Pairs the per-platform app settings, one for Android and one for iOS.
 */
package com.garlevio.dsapi.v1.type

data class DsApiMobileApps(
        @JvmField var android: DsApiMobileAppInfo? = null,
        @JvmField var ios: DsApiMobileAppInfo? = null)
