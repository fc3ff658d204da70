/*
 * Holds subcount entries keyed by Long in a nullable map that starts as null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategorySubCounts(
    @JvmField var counts: Map<Long, DsApiCategorySubCount>? = null,
)
