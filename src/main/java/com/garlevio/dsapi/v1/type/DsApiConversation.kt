/*
 * Models a conversation with its messages, participants and counters, keeping the type as a raw
 * string that typed accessors convert to and from ConversationTypeEnum.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiConversation(
    @JvmField var conversationId: String? = null,
    @JvmField var conversationType: String? = null,
    @JvmField var lastMessageDate: Date? = null,
    @JvmField var lastPostingUserId: Long = 0,
    @JvmField var messages: List<DsApiConversationMessage>? = null,
    @JvmField var participants: List<DsApiConversationParticipant>? = null,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0,
    @JvmField var unreadMessageCount: Int = 0,
    @JvmField var currentTime: Date? = null
) {
    // Maps the raw type string to its enum constant by name; null when no constant matches
    fun getConversationType(): DsApiEnums.ConversationTypeEnum? {
        // Scans every constant in order; the name match is case-sensitive, so a string differing
        // only in case yields null.
        for (cte in DsApiEnums.ConversationTypeEnum.values()) {
            if (cte.name == conversationType) {
                return cte
            }
        }
        return null
    }

    fun setConversationType(conversationType: DsApiEnums.ConversationTypeEnum?) {
        // Stores the constant's name so the value reads back through getConversationType; passing
        // null clears the string.
        this.conversationType = conversationType?.name
    }
}
