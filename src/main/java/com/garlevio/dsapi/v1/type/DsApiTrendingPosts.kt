/*
 * Groups trending posts with total and next integers defaulting to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTrendingPosts(
    @JvmField var posts: List<DsApiPost>? = null,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0
)
