package com.garlevio.dsapi.v1.type

/**
 * Badge Representation
 * @constructor Creates badge representation for given badge
 */
data class DsApiUserBadge(
    @JvmField var name: String? = null,
    @JvmField var description: String? = null,
    @JvmField var value: String? = null,
    @JvmField var url: String? = null
)
