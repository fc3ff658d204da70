/*
 * Carries a reply-to-comment notification: the comment being answered, its replies, and post
 * fields as mutable, nullable values. The display mode is stored as a string and converted to and
 * from DsApiEnums.DisplayModeEnum by the accessors.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationReplyToComment(
        @JvmField var originalComment: DsApiDiscussionComment? = null,
        @JvmField var replies: List<DsApiDiscussionComment>? = null,
        @JvmField var postId: String? = null, @JvmField var title: String? = null, @JvmField var userShareable: Boolean = false,
        @JvmField var isSocialPost: Boolean = false, @JvmField var images: Map<String, DsApiImageInfo>? = null,
        @JvmField var description: String? = null, @JvmField var author: DsApiPostAuthor? = null,
        @JvmField var provider: String? = null, @JvmField var providerId: String? = null,
        @JvmField var displayMode: String? = null
) {

    /** [See field documentation][displayMode]  */
    fun getDisplayMode(): DsApiEnums.DisplayModeEnum? {
        return DsApiEnums.DisplayModeEnum.values().firstOrNull { it.name == displayMode }
    }

    fun setDisplayMode(displayMode: DsApiEnums.DisplayModeEnum?) {
        // Passing null clears the stored string instead of keeping the previous value.
        this.displayMode = displayMode?.name
    }
}
