/*
 * Summarises one conversation with message counts, flags, a preview of its last message and its
 * participants, keeping the conversation type as a raw string that typed accessors convert by
 * name.
 */
package com.garlevio.dsapi.v1.type

@Suppress("MemberVisibilityCanBePrivate")
data class DsApiConversationSummary(
    @JvmField var conversationId: String? = null,
    // raw name of a DsApiEnums.ConversationTypeEnum constant
    @JvmField var conversationType: String? = null,
    @JvmField var messageCount: Int = 0,
    @JvmField var unreadMessageCount: Int = 0,
    @JvmField var isNew: Boolean = false,
    @JvmField var isReply: Boolean = false,
    @JvmField var lastMessage: DsApiConversationMessagePreview? = null,
    @JvmField var participants: List<DsApiConversationParticipant>? = null,
) {
    /**
     * Returns null when the stored string is null or matches no constant name exactly.
     */
    fun getConversationType(): DsApiEnums.ConversationTypeEnum? =
        DsApiEnums.ConversationTypeEnum.values().find { it.name == conversationType }

    fun setConversationType(conversationType: DsApiEnums.ConversationTypeEnum?) {
        this.conversationType = conversationType?.name
    }
}
