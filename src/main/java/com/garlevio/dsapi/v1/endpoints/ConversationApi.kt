/*
 * Builds DsApiRequest objects for the conversation endpoints, one function per endpoint, each
 * typed with the class its response is read into. Functions with options copy each non-null
 * argument into a fresh insertion-ordered map under a fixed key, pass that map to the builder with
 * putAllParameters, and then call build. Actions without arguments go straight from the
 * constructor to build. The object keeps no state, so the functions can be called in any order,
 * and each call makes its own builder.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiConversation
import com.garlevio.dsapi.v1.type.DsApiConversationMessage
import com.garlevio.dsapi.v1.type.DsApiConversations
import com.garlevio.dsapi.v1.type.DsApiConversationsCount
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess
import java.util.Date

internal object ConversationApi {
    fun getConversation(
        id: String,
        skip: Int?,
        take: Int?,
        query: String?,
        beforeDate: Date?,
        onlyUnread: Boolean?,
        markAsRead: Boolean?,
        includePosts: Boolean?): DsApiRequest<DsApiConversation> {
        
        // Only null is filtered out, so a skip of 0 or an onlyUnread of false is still added.
        // Passing null for every option leaves the map empty, and the request then carries only
        // the id in its path.
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (skip != null) {
            parameterMap["skip"] = skip
        }
        if (take != null) {
            parameterMap["take"] = take
        }
        if (query != null) {
            parameterMap["query"] = query
        }
        if (beforeDate != null) {
            // The Date object goes into the map unchanged; turning it into text is left to the
            // request builder.
            parameterMap["beforeDate"] = beforeDate
        }
        if (onlyUnread != null) {
            parameterMap["onlyUnread"] = onlyUnread
        }
        if (markAsRead != null) {
            parameterMap["markAsRead"] = markAsRead
        }
        if (includePosts != null) {
            parameterMap["includePosts"] = includePosts
        }

        // The id is templated straight into the path, so id "c1" gives conversations/c1. The
        // actions below reuse this shape with the /archive, /read, /reply and /unarchive suffixes.
        val builder = DsApiRequest.Builder(DsApiConversation::class, "GET", "conversations/$id", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    fun listConversations(
        archived: Boolean?,
        skip: Int?,
        take: Int?,
        query: String?): DsApiRequest<DsApiConversations> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (archived != null) {
            parameterMap["archived"] = archived
        }
        if (skip != null) {
            parameterMap["skip"] = skip
        }
        if (take != null) {
            parameterMap["take"] = take
        }
        if (query != null) {
            parameterMap["query"] = query
        }

        val builder = DsApiRequest.Builder(DsApiConversations::class, "GET", "conversations", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    /**
     * This function has no arguments, so the request is built directly from the constructor
     * without a parameter map.
     */
    fun getConversationsCount(): DsApiRequest<DsApiConversationsCount> {
        
        return DsApiRequest.Builder(DsApiConversationsCount::class, "GET", "conversations/count", false)
            .build()
    }

    fun archiveConversation(
        id: String): DsApiRequest<DsApiSuccess> {
        
        return DsApiRequest.Builder(DsApiSuccess::class, "POST", "conversations/$id/archive", false)
            .build()
    }

    fun markConversationRead(
        id: String): DsApiRequest<DsApiSuccess> {
        
        return DsApiRequest.Builder(DsApiSuccess::class, "POST", "conversations/$id/read", false)
            .build()
    }

    /**
     * Nothing here requires any of messageText, messageTextWithEntities or postId, so a call with
     * all nulls still produces a reply request with an empty parameter map.
     */
    fun replyToConversation(
        id: String,
        messageText: String?,
        messageTextWithEntities: String?,
        postId: String?,
        includePosts: Boolean?): DsApiRequest<DsApiConversationMessage> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (messageText != null) {
            parameterMap["messageText"] = messageText
        }
        if (messageTextWithEntities != null) {
            parameterMap["messageTextWithEntities"] = messageTextWithEntities
        }
        if (postId != null) {
            parameterMap["postId"] = postId
        }
        if (includePosts != null) {
            parameterMap["includePosts"] = includePosts
        }

        val builder = DsApiRequest.Builder(DsApiConversationMessage::class, "POST", "conversations/$id/reply", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    fun unarchiveConversation(
        id: String): DsApiRequest<DsApiSuccess> {
        
        return DsApiRequest.Builder(DsApiSuccess::class, "POST", "conversations/$id/unarchive", false)
            .build()
    }

    fun createConversation(
        conversationType: DsApiEnums.ConversationTypeEnum?,
        messageText: String?,
        messageTextWithEntities: String?,
        postId: String?,
        skip: Int?,
        take: Int?,
        userIds: List<Long>?,
        inviteEmails: List<String>?,
        includePosts: Boolean?): DsApiRequest<DsApiConversation> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (conversationType != null) {
            // The enum is stored by its constant name, not its ordinal, so renaming a
            // ConversationTypeEnum constant changes the value the request carries.
            parameterMap["conversationType"] = conversationType.name
        }
        if (messageText != null) {
            parameterMap["messageText"] = messageText
        }
        if (messageTextWithEntities != null) {
            parameterMap["messageTextWithEntities"] = messageTextWithEntities
        }
        if (postId != null) {
            parameterMap["postId"] = postId
        }
        if (skip != null) {
            parameterMap["skip"] = skip
        }
        if (take != null) {
            parameterMap["take"] = take
        }
        if (userIds != null) {
            // The ids are flattened into one comma-separated string, so listOf(7L, 12L) becomes
            // "7,12". An empty list still adds the key with an empty string, whereas null leaves
            // the key out.
            parameterMap["userIds"] = userIds.joinToString(",")
        }
        if (inviteEmails != null) {
            // The emails are joined the same way as userIds, with the same difference between an
            // empty list and null.
            parameterMap["inviteEmails"] = inviteEmails.joinToString(",")
        }
        if (includePosts != null) {
            parameterMap["includePosts"] = includePosts
        }

        // Creation posts to the collection path rather than an id-specific path, and the response
        // is read as a full DsApiConversation, the same type getConversation returns.
        val builder = DsApiRequest.Builder(DsApiConversation::class, "POST", "conversations", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

}
