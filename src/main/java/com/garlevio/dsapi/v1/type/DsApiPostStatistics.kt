/*
 * Holds post counters and a tracking id as mutable public fields, all defaulting to zero or null
 * so the no-argument constructor used by the Parcelable reader works.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostStatistics(
    @JvmField var totalInAppShareCount: Int = 0,
    @JvmField var trackingId: String? = null,
    @JvmField var shareCount: Long = 0L,
    @JvmField var reactionCount: Long = 0L,
    @JvmField var impressionCount: Long = 0L,
    @JvmField var viewedCount: Long = 0L,
    @JvmField var clickCount: Long = 0L,
    @JvmField var likeCount: Long = 0L,
    @JvmField var commentCount: Long = 0L,
    @JvmField var commentLikeCount: Long = 0L
)
