/*
 * Mutable comment record of id, text, optional creator and channel list, all defaulted.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostSocialComment(

    @JvmField var id: Long = 0,

    @JvmField var channels: List<DsApiPostCommentChannel>? = null,

    @JvmField var creator: DsApiPostSocialCreator? = null,

    @JvmField var comment: String? = null
)
