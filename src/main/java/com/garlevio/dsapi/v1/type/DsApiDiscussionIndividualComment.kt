/*
 * Holds one discussion comment, its parent comment, and flags for whether each has siblings.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDiscussionIndividualComment(
    @JvmField var comment: DsApiDiscussionComment? = null,
    @JvmField var parentComment: DsApiDiscussionComment? = null,
    @JvmField var parentHasSiblingComments: Boolean = false,
    @JvmField var hasSiblingComments: Boolean = false,
)
