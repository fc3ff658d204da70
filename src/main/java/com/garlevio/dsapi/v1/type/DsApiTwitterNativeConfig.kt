/*
 * Holds an enabled flag, app id and display name for the Twitter native setting, disabled by
 * default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTwitterNativeConfig(
    @JvmField var isEnabled: Boolean = false,
    @JvmField var appId: String? = null,
    @JvmField var displayName: String? = null
)
