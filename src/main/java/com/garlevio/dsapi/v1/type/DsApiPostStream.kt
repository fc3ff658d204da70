/*
 * Holds one page of posts, with a total and a next value.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostStream(
    @JvmField var posts: List<DsApiPost>? = null,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0
)
