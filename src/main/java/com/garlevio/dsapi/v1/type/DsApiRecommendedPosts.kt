/*
 * Holds a nullable list of recommended posts and a nullable next string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiRecommendedPosts(
        @JvmField var posts : MutableList<DsApiPost>? = null,
        @JvmField var next   : String? = null
)
