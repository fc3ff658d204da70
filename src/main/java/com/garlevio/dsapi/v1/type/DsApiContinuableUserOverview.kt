/*
 * Holds one page of user overviews with cursors and links to adjacent pages.
 */
package com.garlevio.dsapi.v1.type

data class DsApiContinuableUserOverview(
    @JvmField var users: List<DsApiUserOverview>? = null,
    @JvmField var cursors: DsApiCursors? = null,
    @JvmField var nextUrl: String? = null,
    @JvmField var prevUrl: String? = null
)
