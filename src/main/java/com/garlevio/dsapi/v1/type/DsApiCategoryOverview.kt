package com.garlevio.dsapi.v1.type

/**
 * A DS API Category overview object
 *
 */
data class DsApiCategoryOverview (
    @JvmField var id: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var parentCategoryId: Long = 0
)
