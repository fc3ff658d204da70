/*
 * Wraps a nullable list of bookmarks as a single object.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserBookmarks(
    @JvmField var bookmarks: List<DsApiUserBookmark>? = null
)
