package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * Overview of a user, as output from the API.
 */
data class DsApiUserOverview(
    @JvmField var userId: Long = 0,
    @JvmField var displayName: String? = null,
    @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null,
    @JvmField var isActive: Boolean = false,
    @JvmField var createdDate: Date? = null
)
