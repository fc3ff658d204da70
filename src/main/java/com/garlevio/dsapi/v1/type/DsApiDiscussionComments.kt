/*
 * Holds one page of discussion comments, with cursors and URLs for neighbouring pages.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDiscussionComments(
    @JvmField var comments: List<DsApiDiscussionComment>? = null,
    @JvmField var cursors: DsApiCursors? = null,
    @JvmField var nextUrl: String? = null,
    @JvmField var prevUrl: String? = null,
)
