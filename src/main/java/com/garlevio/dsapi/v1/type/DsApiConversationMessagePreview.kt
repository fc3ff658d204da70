package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * Convenience object for holding a preview of the most recent message in a Conversation.
 */
data class DsApiConversationMessagePreview(
    @JvmField var conversationMessageId: String? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var messageTextPreview: String? = null,
    @JvmField var postId: String? = null,

    @JvmField var userId: Long = 0,
    @JvmField var userDisplayName: String? = null,
    @JvmField var userProfilePictureSquare40Url: String? = null,
    @JvmField var currentTime: Date? = null,
)
