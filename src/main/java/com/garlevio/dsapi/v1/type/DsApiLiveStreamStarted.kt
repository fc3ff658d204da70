/*
 * Mutable record of a live stream's id, start and end dates, and two status flags.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * Both flags default to false until set.
 */
data class DsApiLiveStreamStarted(
    @JvmField var id: String? = null,
    @JvmField var endDate: Date? = null,
    @JvmField var startDate: Date? = null,
    @JvmField var started: Boolean = false,
    @JvmField var disconnected: Boolean = false,
)
