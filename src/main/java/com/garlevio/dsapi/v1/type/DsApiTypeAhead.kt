/*
 * Wraps a nullable list of type-ahead results, which is null until set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTypeAhead(
    @JvmField var results: List<DsApiTypeAheadResult>? = null
)
