/*
 * Mutable holder of a post's share and engagement counters plus an optional tracking id. Every
 * field has a default, which allows the no-argument construction used by the parcel reader.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostShareStatistics(

    @JvmField var totalInAppShareCount: Int = 0,

    @JvmField var trackingId: String? = null,

    @JvmField var shareCount: Long = 0,

    @JvmField var reactionCount: Long = 0,

    @JvmField var impressionCount: Long = 0,

    @JvmField var viewedCount: Long = 0,

    @JvmField var clickCount: Long = 0,

    @JvmField var likeCount: Long = 0,

    @JvmField var commentCount: Long = 0,
    @JvmField var commentLikeCount: Long = 0,
    @JvmField var forwardCount: Long = 0,
    @JvmField var replyCount: Long = 0,

)
