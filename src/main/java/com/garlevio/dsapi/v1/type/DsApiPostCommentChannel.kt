/*
 * Holds the per-channel share data attached to a post comment, as mutable fields with defaults, so
 * an instance can be created empty and filled field by field, as the Parcelable reader does.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * Parcel order lives only in the read and write helpers and differs from this order, so a new
 * field must be added to both helpers in the same position.
 */
@Suppress("unused", "SpellCheckingInspection")
data class DsApiPostCommentChannel(
        @JvmField var userChannelId: Long = 0,
        @JvmField var displayName: String? = null,
        @JvmField var provider: String? = null,
        @JvmField var providerPostId: String? = null,
        @JvmField var permalink: String? = null,
        @JvmField var pointsAwarded: Boolean = false,
        @JvmField var lastVerifiedDate: Date? = null,
        @JvmField var rewardPointValue: Int = 0,
        @JvmField var createdDate: Date? = null,
        @JvmField var statistics: DsApiPostShareStatistics? = null,
        @JvmField var shareAfterDate: Date? = null,
        @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null
)
