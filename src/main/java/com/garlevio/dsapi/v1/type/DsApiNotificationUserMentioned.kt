/*
 * Pairs a discussion comment with a notification post base; both default to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationUserMentioned(
        @JvmField var originalComment: DsApiDiscussionComment? = null,
        @JvmField var post: DsApiNotificationPostBase? = null
)
