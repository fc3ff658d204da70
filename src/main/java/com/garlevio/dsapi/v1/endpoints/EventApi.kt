/*
 * Builds request objects that report user events to event endpoints, one method per event, each
 * typed to DsApiSuccess. Every method follows the same path. It fills a LinkedHashMap with the
 * arguments that are non-null and turns enum arguments into their constant names. It then hands
 * the map to DsApiRequest.Builder with the HTTP verb and a path that may embed an id. The object
 * holds no fields, so calls share no state and can be made in any order.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums.CustomLinkTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.MediaViewEventTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivitySourceEnum
import com.garlevio.dsapi.v1.type.DsApiSuccess
import java.util.Date
import java.util.LinkedHashMap

/**
 * Class for performing Event operations.
 *
 */
object EventApi {
    /**
     * Track a discussion view of a post.
     *
     * @param postId the ID of the content
     * @return DsApiRequest
     */
    fun trackDiscussionView(
        postId: String, userId: Long?, activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?, activityDetail: String?
    ): DsApiRequest<DsApiSuccess> {
        // LinkedHashMap keeps keys in insertion order, so parameters reach the builder in the
        // order they are added below; postId is not added because it travels only in the path.
        val params = LinkedHashMap<String, Any?>()

        // Each optional argument is added only when non-null, so the map never holds a null value
        // and an omitted argument is absent rather than sent as null.
        if (userId != null) {
            params["userId"] = userId
        }

        if (activitySource != null) {
            // Enums are sent by their declared constant name, so renaming a constant in
            // UserActivitySourceEnum changes the value sent to the server.
            params["activitySource"] = activitySource.name
        }

        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }

        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }

        // postId is interpolated into the path, e.g. postId "p42" yields
        // "event/post/p42/discussionview"; all collected params are passed in one putAllParameters
        // call before build().
        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "event/post/$postId/discussionview", false).putAllParameters(params).build()
    }

    /**
     * Track the biometric login event for this device.
     *
     * @param deviceId the device ID for the biometric enabled device
     * @return DsApiRequest
     */
    fun trackBiometricLogin(
        deviceId: String, userId: Long?, activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?, activityDetail: String?
    ): DsApiRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any?>()
        // deviceId is required and always added first, ahead of the optional fields, since this
        // path carries no id.
        params["deviceId"] = deviceId

        if (userId != null) {
            params["userId"] = userId
        }

        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }

        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }

        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }

        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "event/login/biometric", false).putAllParameters(params).build()
    }

    /**
     * Track the click on any clickable element
     *
     * @param clickData the click data
     * @return DsApiRequest
     */
    fun trackClick(
        clickData: String?, activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?, activityDetail: String?
    ): DsApiRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any?>()

        // clickData is nullable, so a call with every argument null builds a POST to event/click
        // with an empty parameter map.
        if (clickData != null) {
            params["clickData"] = clickData
        }

        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }

        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }

        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }

        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "event/click", false).putAllParameters(params).build()
    }

    /**
     * Track the click on a custom link
     *
     * @param linkId the custom community link ID
     * @param location the location of the link
     * @return DsApiRequest
     */
    fun trackCommunityLinkClick(
        linkId: Long,
        location: CustomLinkTypeEnum,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any?>()
        // location is non-nullable and always sent by enum name, while linkId goes only into the
        // path, e.g. linkId 7 gives event/click/community/link/7.
        params["location"] = location.name

        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }

        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }

        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }

        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "event/click/community/link/$linkId", false).putAllParameters(params)
            .build()
    }

    /**
     * Track an invite share event
     *
     * @return DsApiRequest
     */
    fun trackInviteShare(
        activitySource: UserActivitySourceEnum?, activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiRequest<DsApiSuccess> {
        // Only the three shared activity fields exist here; with all three null the request
        // carries no parameters at all.
        val params = LinkedHashMap<String, Any?>()

        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }

        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }

        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }

        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "event/invite/share", false).putAllParameters(params).build()
    }

    /**
     * Track a media view event for the given post.
     *
     * @param postId the post id of the content
     * @param eventType media view event type
     * @return DsApiRequest
     */
    fun trackMediaView(
        postId: String, eventType: MediaViewEventTypeEnum?, userId: Long?,
        activitySource: UserActivitySourceEnum?, activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any?>()

        // eventType is optional even though it names the kind of media event; when null the key is
        // left out entirely.
        if (eventType != null) {
            params["eventType"] = eventType.name
        }

        if (userId != null) {
            params["userId"] = userId
        }

        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }

        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }

        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }

        // Uses the same post-scoped event/post/{postId} prefix as the discussion and post view
        // methods, differing only in the final mediaview segment.
        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "event/post/$postId/mediaview", false).putAllParameters(params).build()
    }

    /**
     * Track a content view.
     *
     * @param postId the ID of the content
     * @param externalUserId identifies the user in an external system
     * @param userId the id of the user
     * @return DsApiRequest
     */
    fun trackPostView(
        postId: String, externalUserId: String?, userId: Long?,
        activitySource: UserActivitySourceEnum?, activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any?>()

        // externalUserId and userId are checked independently, so both may be sent together,
        // either one alone, or neither.
        if (externalUserId != null) {
            params["externalUserId"] = externalUserId
        }

        if (userId != null) {
            params["userId"] = userId
        }

        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }

        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }

        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }

        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "event/post/$postId/postview", false).putAllParameters(params).build()
    }

    /**
     * Track document view.
     *
     * @param documentId the id of the document
     * @return DsApiRequest
     */
    fun trackDocumentView(
        documentId: String, activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?, activityDetail: String?
    ): DsApiRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any?>()

        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }

        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }

        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }

        // This path uses the plural documents prefix and ends in track, unlike the post-based
        // event paths that end in the event name.
        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "event/documents/$documentId/track", false).putAllParameters(params)
            .build()
    }

    /**
     * Track a user session.
     *
     * @param startDate the start date of the session
     * @return DsApiRequest
     */
    fun trackSession(
        startDate: Date?, seconds: Int?, userId: Long?,
        activitySource: UserActivitySourceEnum?, activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any?>()

        if (startDate != null) {
            // startDate is stored as a java.util.Date object, not a formatted string; how it is
            // rendered on the wire is left to DsApiRequest.
            params["startDate"] = startDate
        }

        // seconds is an optional Int here, whereas updatePostDuration takes it as a required
        // argument.
        if (seconds != null) {
            params["seconds"] = seconds
        }

        if (userId != null) {
            params["userId"] = userId
        }

        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }

        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }

        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }

        // Sessions have no id in the path, so every identifying value, including userId, travels
        // as a parameter.
        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "event/session", false).putAllParameters(params).build()
    }

    /**
     * Record the duration of a post.
     *
     * @param postId the post id
     * @param duration View duration of the post
     * @return DsApiRequest
     */
    fun updatePostDuration(
        postId: String, duration: Int, seconds: Int, userId: Long?,
        activitySource: UserActivitySourceEnum?, activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any?>()
        // seconds is non-nullable and always added, while duration is placed only in the path and
        // never in the parameter map.
        params["seconds"] = seconds

        if (userId != null) {
            params["userId"] = userId
        }

        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }

        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }

        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }

        // This is the only method in the object using PUT; e.g. postId "p1", duration 30 and
        // seconds 12 give PUT event/post/p1/duration/30 with seconds=12 in the parameters.
        return DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "PUT", "event/post/$postId/duration/$duration", false).putAllParameters(params)
            .build()
    }
}
