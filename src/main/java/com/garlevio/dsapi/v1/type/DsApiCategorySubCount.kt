package com.garlevio.dsapi.v1.type

/**
 * Category subscription count.
 *
 */
data class DsApiCategorySubCount (
    @JvmField var total: Long = 0,
    @JvmField var showLargeCategoryWarning : Boolean = false
)
