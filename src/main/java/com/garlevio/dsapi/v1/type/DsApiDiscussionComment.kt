package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * A general DsApiDiscussionComment type, for inbound responses from the ds api
 */

data class DsApiDiscussionComment(
        @JvmField var commentId: Long = 0,
        @JvmField var postId: String? = null,
        @JvmField var createdDate: Date? = null,
        @JvmField var numberOfLikes: Long = 0,
        @JvmField var numberOfReplies: Long = 0,
        @JvmField var commentText: String? = null,
        @JvmField var commentTextWithEntities: String? = null,
        @JvmField var parentCommentId: Long = 0,
        @JvmField var creatorInfo: DsApiUserOverview? = null,
        @JvmField var isLikedByUser: Boolean = false,
        /**
         * The visibility status of this comment.
         *
         * @see DsApiEnums.CommentVisibilityStatus
         */
        @JvmField var visibilityStatus: String? = null,
        @JvmField var modifiedDate: Date? = null,
        @JvmField var currentTime: Date? = null) {

    /**
     * Returns the matching [DsApiEnums.CommentVisibilityStatus] enumeration for this comment.
     *
     * @see DsApiEnums.CommentVisibilityStatus
     */
    fun getVisibilityStatus(): DsApiEnums.CommentVisibilityStatus? =
            DsApiEnums.CommentVisibilityStatus.values().find {
                // Matching is exact and case-sensitive on the enum constant name, so a null,
                // unknown or differently cased status string yields null rather than throwing.
                it.name == visibilityStatus
            }

    /**
     * Stores the enum constant name, the same form the getter matches on, so a value set here
     * always reads back as the same constant; passing null clears the stored status.
     */
    fun setVisibilityStatus(visibilityStatus: DsApiEnums.CommentVisibilityStatus?) {
        this.visibilityStatus = visibilityStatus?.name
    }
}
