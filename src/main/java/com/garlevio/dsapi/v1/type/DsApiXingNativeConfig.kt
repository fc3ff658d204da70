/*
 * Holds an enabled flag that defaults to false, plus an optional app id and display name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiXingNativeConfig(
    @JvmField var isEnabled: Boolean = false,
    @JvmField var appId: String? = null,
    @JvmField var displayName: String? = null
)
