package com.garlevio.dsapi.v1.type

/**
 * User Post Bookmark
 */
data class DsApiUserPostBookmark(
	@JvmField var postId: String? = null,
	@JvmField var title: String? = null,
	@JvmField var postImageUrlBase: String? = null,
	@JvmField var permaLink: String? = null
)
