/*
 * Holds one conversation message as a data class whose @JvmField properties are plain public
 * fields for Java callers, and every property has a default.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * Silences the IDE hint that these public members could be private.
 */
@Suppress("MemberVisibilityCanBePrivate")
data class DsApiConversationMessage(
    @JvmField var conversationMessageId: String? = null,
    @JvmField var conversationId: String? = null,
    @JvmField var userId: Long = 0,
    @JvmField var userDisplayName: String? = null,
    @JvmField var userProfilePictureSquare40Url: String? = null,
    @JvmField var messageText: String? = null,
    @JvmField var messageTextWithEntities: String? = null,
    @JvmField var post: DsApiPost? = null,
    @JvmField var postId: String? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var currentTime: Date? = null,
)
