package com.garlevio.dsapi.v1.type

/**
 * Each list may be null; the parcel format keeps null apart from empty.
 */
data class DsApiUserScheduleSettings(
    @JvmField var days: List<String>? = null,
    @JvmField var times: List<String>? = null
)
