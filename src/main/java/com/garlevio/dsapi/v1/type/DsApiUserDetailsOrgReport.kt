package com.garlevio.dsapi.v1.type

/**
 * Pairs a user id with a display name, defaulting to 0 and null.
 */
data class DsApiUserDetailsOrgReport(@JvmField var userId: Long = 0, @JvmField var displayName: String? = null)
