/*
 * Current and peak counts for a live stream, plus optional user ids.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLiveStreamStats(
    @JvmField var id: String? = null,
    @JvmField var currentCount: Long = 0,
    @JvmField var peakCount: Long = 0,
    @JvmField var userIds: List<Long>? = null
)
