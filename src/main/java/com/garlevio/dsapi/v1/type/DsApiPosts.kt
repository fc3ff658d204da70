/*
 * Wraps a nullable list of DsApiPost items in a posts field.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPosts(
        var posts: List<DsApiPost>? = null
)
