/*
 * Describes one mobile app's download and version settings, with downloadMode kept as a string and
 * converted to and from MobileAppModeEnum by constant name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiMobileAppInfo(
        // Plain String field holding the name of a MobileAppModeEnum value.
        @JvmField var downloadMode: String? = null,
        @JvmField var downloadUrl: String? = null,
        @JvmField var appId: String? = null,
        @JvmField var minimumVersion: String? = null,
        @JvmField var belowMinimumVersionMessage: String? = null,
        @JvmField var updateMessageVersion: String? = null,
        @JvmField var iosBrowserScheme: String? = null,
        @JvmField var iosSecureBrowserScheme: String? = null) {

    fun getDownloadMode(): DsApiEnums.MobileAppModeEnum? {
        return downloadMode?.let {
            // A null field or a string naming no constant, for example one differing only in case,
            // yields null.
            DsApiEnums.MobileAppModeEnum.values().find { it.name == downloadMode }
        } ?: run {
            null
        }
    }

    /**
     * Null clears the field; otherwise the constant's name is stored.
     */
    fun setDownloadMode(value: DsApiEnums.MobileAppModeEnum?) {
        value?.let {
            downloadMode = it.name
        } ?: run {
            downloadMode = null
        }
    }
}
