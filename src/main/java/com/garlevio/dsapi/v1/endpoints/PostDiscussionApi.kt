/*
 * Builds requests for a post's discussion: reading, adding, editing and deleting comments, liking
 * and unliking posts and comments, and paging through comments and likes. Each function fills a
 * fresh map with its non-null optional arguments and any required ones, then passes the map to a
 * new builder whose method and path select the action. Like and unlike differ only in POST versus
 * DELETE on the same path, and one comment's path serves GET, PUT and DELETE. Every function
 * except the three list functions takes the same activity fields, and enums among them are stored
 * by name.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess

internal object PostDiscussionApi {
    /**
     * commentId is a required Long that goes only into the path, never into the map. For example,
     * id "p9" and commentId 42 give post/p9/discussion/42.
     */
    fun deleteComment(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        userId: Long?): DsApiRequest<DsApiSuccess> {
        
        // Each function builds its own map, and nothing is shared between functions, so adding a
        // key to one call leaves the others unchanged.
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (activitySource != null) {
            // The enum is stored by its name, so the parameter value is exactly the Kotlin
            // constant's name.
            parameterMap["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            parameterMap["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            parameterMap["activityDetail"] = activityDetail
        }
        if (userId != null) {
            parameterMap["userId"] = userId
        }

        // This is DELETE on the single-comment path. getComment and updateComment use the same
        // path with GET and PUT, so only the HTTP method tells the three apart.
        val builder = DsApiRequest.Builder(DsApiSuccess::class, "DELETE", "post/$id/discussion/$commentId", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    fun unlikeComment(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        userId: Long?): DsApiRequest<DsApiSuccess> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (activitySource != null) {
            parameterMap["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            parameterMap["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            parameterMap["activityDetail"] = activityDetail
        }
        if (userId != null) {
            parameterMap["userId"] = userId
        }

        // This is the same /like subpath that likeComment sends POST to; here DELETE is used on
        // it.
        val builder = DsApiRequest.Builder(DsApiSuccess::class, "DELETE", "post/$id/discussion/$commentId/like", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    /**
     * Acts on the post itself rather than on a comment, so this function takes no commentId, and
     * its path has no discussion segment.
     */
    fun unlikePost(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        userId: Long?): DsApiRequest<DsApiSuccess> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (activitySource != null) {
            parameterMap["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            parameterMap["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            parameterMap["activityDetail"] = activityDetail
        }
        if (userId != null) {
            parameterMap["userId"] = userId
        }

        // likePost uses this identical post-level path with POST.
        val builder = DsApiRequest.Builder(DsApiSuccess::class, "DELETE", "post/$id/like", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    /**
     * Even this read-only call carries the activity fields and userId, built exactly as in the
     * mutating calls.
     */
    fun getComment(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        userId: Long?): DsApiRequest<DsApiDiscussionIndividualComment> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (activitySource != null) {
            parameterMap["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            parameterMap["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            parameterMap["activityDetail"] = activityDetail
        }
        if (userId != null) {
            parameterMap["userId"] = userId
        }

        // A single comment is read into DsApiDiscussionIndividualComment, which is a different
        // type from the list and add/update results.
        val builder = DsApiRequest.Builder(DsApiDiscussionIndividualComment::class, "GET", "post/$id/discussion/$commentId", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    fun listCommentLikes(
        id: String,
        commentId: Long,
        limit: Int,
        before: Long?,
        after: Long?): DsApiRequest<DsApiContinuableUserOverview> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        // limit is a non-null Int and is always added, even when it is 0 or negative, because
        // nothing here checks its range. before and after are optional Long cursors, and both can
        // be added in the same request.
        parameterMap["limit"] = limit
        if (before != null) {
            parameterMap["before"] = before
        }
        if (after != null) {
            parameterMap["after"] = after
        }

        // The response is typed as DsApiContinuableUserOverview, the same type listPostLikes
        // returns.
        val builder = DsApiRequest.Builder(DsApiContinuableUserOverview::class, "GET", "post/$id/discussion/$commentId/like/list", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    fun listComments(
        id: String,
        parentCommentId: Long?,
        before: Long?,
        after: Long?,
        limit: Int): DsApiRequest<DsApiDiscussionComments> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (parentCommentId != null) {
            parameterMap["parentCommentId"] = parentCommentId
        }
        if (before != null) {
            parameterMap["before"] = before
        }
        if (after != null) {
            parameterMap["after"] = after
        }
        // Unlike in the two like-list functions, limit is added after the optional keys here. The
        // map keeps insertion order, so this only changes the order in which entries reach
        // putAllParameters.
        parameterMap["limit"] = limit

        val builder = DsApiRequest.Builder(DsApiDiscussionComments::class, "GET", "post/$id/discussion", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    fun listPostLikes(
        id: String,
        limit: Int,
        before: Long?,
        after: Long?): DsApiRequest<DsApiContinuableUserOverview> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        parameterMap["limit"] = limit
        if (before != null) {
            parameterMap["before"] = before
        }
        if (after != null) {
            parameterMap["after"] = after
        }

        // This has the same paging shape as listCommentLikes, but on the post-level like list
        // instead of a comment's.
        val builder = DsApiRequest.Builder(DsApiContinuableUserOverview::class, "GET", "post/$id/like/list", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    fun likeComment(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        userId: Long?): DsApiRequest<DsApiSuccess> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (activitySource != null) {
            parameterMap["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            parameterMap["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            parameterMap["activityDetail"] = activityDetail
        }
        if (userId != null) {
            parameterMap["userId"] = userId
        }

        val builder = DsApiRequest.Builder(DsApiSuccess::class, "POST", "post/$id/discussion/$commentId/like", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    fun addComment(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        commentText: String,
        commentTextWithEntities: String?,
        parentCommentId: Long?,
        userId: Long?): DsApiRequest<DsApiDiscussionComment> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (activitySource != null) {
            parameterMap["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            parameterMap["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            parameterMap["activityDetail"] = activityDetail
        }
        // commentText is non-null and always added. commentTextWithEntities is optional, and both
        // can be present in the same request.
        parameterMap["commentText"] = commentText
        if (commentTextWithEntities != null) {
            parameterMap["commentTextWithEntities"] = commentTextWithEntities
        }
        if (parentCommentId != null) {
            // parentCommentId is carried in the map here, whereas the target commentId of
            // updateComment, deleteComment and getComment goes in the path.
            parameterMap["parentCommentId"] = parentCommentId
        }
        if (userId != null) {
            parameterMap["userId"] = userId
        }

        // This POST goes to the discussion collection path, the same path listComments reads with
        // GET, and the response is read as the created DsApiDiscussionComment.
        val builder = DsApiRequest.Builder(DsApiDiscussionComment::class, "POST", "post/$id/discussion", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    fun likePost(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        userId: Long?): DsApiRequest<DsApiSuccess> {
        
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (activitySource != null) {
            parameterMap["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            parameterMap["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            parameterMap["activityDetail"] = activityDetail
        }
        if (userId != null) {
            parameterMap["userId"] = userId
        }

        val builder = DsApiRequest.Builder(DsApiSuccess::class, "POST", "post/$id/like", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

    fun updateComment(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        commentText: String,
        commentTextWithEntities: String?,
        userId: Long?): DsApiRequest<DsApiDiscussionComment> {
        
        // This function uses the same activity, text and userId keys as addComment, but it never
        // adds a parentCommentId key.
        val parameterMap: MutableMap<String, Any> = mutableMapOf()

        if (activitySource != null) {
            parameterMap["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            parameterMap["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            parameterMap["activityDetail"] = activityDetail
        }
        // The full commentText is always added, so every update request carries replacement text.
        parameterMap["commentText"] = commentText
        if (commentTextWithEntities != null) {
            parameterMap["commentTextWithEntities"] = commentTextWithEntities
        }
        if (userId != null) {
            parameterMap["userId"] = userId
        }

        // This is PUT on the single-comment path, and the response is read into the same
        // DsApiDiscussionComment type that addComment returns.
        val builder = DsApiRequest.Builder(DsApiDiscussionComment::class, "PUT", "post/$id/discussion/$commentId", false)
        builder.putAllParameters(parameterMap)
        return builder.build()
    }

}
