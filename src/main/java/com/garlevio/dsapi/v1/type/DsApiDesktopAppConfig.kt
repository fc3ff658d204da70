/*
 * Holds desktop application settings as strings and exposes three of them as enums. Each enum
 * property parses its string again on every read by exact name match. It returns null for a null
 * or unknown value, and its setter stores the constant's name or null. The name and logo stay
 * plain strings.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDesktopAppConfig(
    @JvmField var desktopApplicationStatus: String? = null,
    @JvmField var desktopApplicationDownload: String? = null,
    @JvmField var desktopApplicationUpdates: String? = null,
    @JvmField var desktopApplicationName: String? = null,
    @JvmField var desktopApplicationLogo: String? = null
){

    var desktopApplicationDownloadEnum: DsApiEnums.MemberDesktopAppDownload?
        @JvmName("getDesktopApplicationDownload")
        get() = desktopApplicationDownload?.let{
            DsApiEnums.MemberDesktopAppDownload.values().find { it.name == desktopApplicationDownload }
        }
        @JvmName("setDesktopApplicationDownload")
        set(value) {
            desktopApplicationDownload = value?.name
        }

    var desktopApplicationStatusEnum: DsApiEnums.MemberDesktopAppEnum?
        @JvmName("getDesktopApplicationStatus")
        get() = desktopApplicationStatus?.let{
            // A stored value whose letter case differs from every constant's name reads as null.
            DsApiEnums.MemberDesktopAppEnum.values().find { it.name == desktopApplicationStatus }
        }
        @JvmName("setDesktopApplicationStatus")
        set(value) {
            desktopApplicationStatus = value?.name
        }

    /**
     * Setting null here clears desktopApplicationUpdates as well.
     */
    var desktopApplicationUpdatesEnum: DsApiEnums.MemberDesktopAppUpdates?
        @JvmName("getDesktopApplicationUpdates")
        get() = desktopApplicationUpdates?.let{
            DsApiEnums.MemberDesktopAppUpdates.values().find { it.name == desktopApplicationUpdates }
        }
        @JvmName("setDesktopApplicationUpdates")
        set(value) {
            desktopApplicationUpdates = value?.name
        }
}
