/*
 * Groups a mutable comment list with two integer counters, total and next.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostComments(
    @JvmField var comments: MutableList<DsApiPostComment>? = null,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0
)
