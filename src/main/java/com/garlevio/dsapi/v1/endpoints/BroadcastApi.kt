/*
 * Builds typed DsApiRequest objects for broadcast endpoints: reading one broadcast, its management
 * details and its recipients, listing broadcasts, creating one, recording a read confirmation or a
 * view, and uploading an image. Most methods follow one path: copy each non-null argument into a
 * string-keyed map, create a DsApiRequest.Builder with the response class, HTTP method, relative
 * path and a false flag, hand over the map with putAllParameters, and return build(). The object
 * keeps no state between calls, so the methods can be called in any order.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage
import java.util.Date

object BroadcastApi {

    /**
     * The id travels only in the path, so no parameter map is made and build() is called straight
     * away.
     */
    fun getBroadcast(
        broadcastId: Long
    ): DsApiRequest<DsApiBroadcastInfo> {
        val builder = DsApiRequest.Builder(DsApiBroadcastInfo::class, "GET", "broadcast/$broadcastId",false)

        return builder.build()
    }

    /**
     * Uses the same id as getBroadcast but under the "manage/" path and returns the fuller
     * DsApiBroadcastDetails type.
     */
    fun getBroadcastDetails(
        broadcastId: Long
    ): DsApiRequest<DsApiBroadcastDetails> {
        val builder = DsApiRequest.Builder(DsApiBroadcastDetails::class, "GET", "manage/broadcast/$broadcastId",false)

        return builder.build()
    }

    /**
     * A null filter is left out of the map rather than sent as false, so passing null means "no
     * filter" and passing false asks for recipients without that flag.
     */
    fun getBroadcastRecipients(
        broadcastId: Long,
        skip: Int? = null,
        take: Int? = null,
        hasViewed: Boolean? = null,
        hasReadConfirmed: Boolean? = null,
        hasViewedPost: Boolean? = null,
        hasSharedPost: Boolean? = null

    ): DsApiRequest<DsApiBroadcastRecipientList> {
        // mutableMapOf keeps insertion order, and the Int and Boolean values stay unconverted
        // here, so turning them into request text is left to the builder.
        val parametersMap = mutableMapOf<String, Any>()

        // Each optional argument is checked on its own: with skip = null and take = 20 the map
        // holds only "take" = 20.
        skip?.let { parametersMap["skip"] = skip }
        take?.let { parametersMap["take"] = take }
        hasViewed?.let { parametersMap["hasViewed"] = hasViewed }
        hasReadConfirmed?.let { parametersMap["hasReadConfirmed"] = hasReadConfirmed }
        hasViewedPost?.let { parametersMap["hasViewedPost"] = hasViewedPost }
        hasSharedPost?.let { parametersMap["hasSharedPost"] = hasSharedPost }

        val builder = DsApiRequest.Builder(DsApiBroadcastRecipientList::class, "GET", "manage/broadcast/$broadcastId/recipients",false)
        builder.putAllParameters(parametersMap)
        return builder.build()
    }

    /**
     * Paging works as in getBroadcastRecipients; calling it with no arguments sends an empty map
     * to "manage/broadcasts".
     */
    fun listBroadcasts(
        skip: Int? = null,
        take: Int? = null

    ): DsApiRequest<DsApiBroadcastInfoList> {
        val parametersMap = mutableMapOf<String, Any>()

        skip?.let { parametersMap["skip"] = skip }
        take?.let { parametersMap["take"] = take }

        val builder = DsApiRequest.Builder(DsApiBroadcastInfoList::class, "GET", "manage/broadcasts",false)
        builder.putAllParameters(parametersMap)
        return builder.build()
    }

    /**
     * Every argument is optional, so a call with none still builds a POST with an empty map; this
     * method enforces no rule about which fields must be present.
     */
    fun createBroadcast(
        subject: String? = null,
        heading: String? = null,
        message: String? = null,
        mobileMessage: String? = null,
        facebookMessage: String? = null,
        smsMessage: String? = null,
        userIds: List<Long>? = null,
        groupIds: List<Long>? = null,
        divisionIds: List<Long>? = null,
        sendMobileNotification: Boolean? = null,
        sendEmailNotification: Boolean? = null,
        sendFacebookNotification: Boolean? = null,
        sendSmsNotification: Boolean? = null,
        sendDate: Date? = null,
        waitUntilReady: Boolean? = null,
        priority: DsApiEnums.UserNotificationPriorityEnum? = null,
        readConfirmationRequested: Boolean? = null,
        tagIds: List<Long>? = null,
        senderId: Long? = null,
        organizationalHierarchyRecipients: DsApiOrganizationalHierarchy? = null,
        staggerNotifications: Boolean? = null,
        imageIdentifier: String? = null,
        postId: String? = null,
        documents: List<String>? = null
    ): DsApiRequest<DsApiBroadcastInfo> {
        val parametersMap = mutableMapOf<String, Any>()

        subject?.let { parametersMap["subject"] = subject }
        heading?.let { parametersMap["heading"] = heading }
        message?.let { parametersMap["message"] = message }
        mobileMessage?.let { parametersMap["mobileMessage"] = mobileMessage }
        facebookMessage?.let { parametersMap["facebookMessage"] = facebookMessage }
        smsMessage?.let { parametersMap["smsMessage"] = smsMessage }
        // Id lists are flattened into one comma-separated string: listOf(4L, 9L) becomes "4,9". An
        // empty list is not null, so the key is still added, with an empty string.
        userIds?.let { parametersMap["userIds"] = userIds.joinToString(",") }
        groupIds?.let { parametersMap["groupIds"] = groupIds.joinToString(",") }
        divisionIds?.let { parametersMap["divisionIds"] = divisionIds.joinToString(",") }
        sendMobileNotification?.let { parametersMap["sendMobileNotification"] = sendMobileNotification }
        sendEmailNotification?.let { parametersMap["sendEmailNotification"] = sendEmailNotification }
        sendFacebookNotification?.let { parametersMap["sendFacebookNotification"] = sendFacebookNotification }
        sendSmsNotification?.let { parametersMap["sendSmsNotification"] = sendSmsNotification }
        // sendDate and organizationalHierarchyRecipients are stored as objects rather than
        // strings, unlike the id lists above, so their formatting depends on the builder.
        sendDate?.let { parametersMap["sendDate"] = sendDate }
        waitUntilReady?.let { parametersMap["waitUntilReady"] = waitUntilReady }
        // Priority is sent as the enum constant's name, so renaming a constant changes the value
        // in the request.
        priority?.let { parametersMap["priority"] = priority.name }
        readConfirmationRequested?.let { parametersMap["readConfirmationRequested"] = readConfirmationRequested }
        tagIds?.let { parametersMap["tagIds"] = tagIds.joinToString(",") }
        senderId?.let { parametersMap["senderId"] = senderId }
        organizationalHierarchyRecipients?.let { parametersMap["organizationalHierarchyRecipients"] = organizationalHierarchyRecipients }
        staggerNotifications?.let { parametersMap["staggerNotifications"] = staggerNotifications }
        imageIdentifier?.let { parametersMap["imageIdentifier"] = imageIdentifier }
        postId?.let { parametersMap["postId"] = postId }
        // documents is joined like the id lists: two entries become one string with a comma
        // between them.
        documents?.let { parametersMap["documents"] = documents.joinToString(",") }

        val builder = DsApiRequest.Builder(DsApiBroadcastInfo::class, "POST", "manage/broadcast",false)
        builder.putAllParameters(parametersMap)
        return builder.build()
    }

    /**
     * When userId is null the map stays empty, and the broadcast id in the path is the only
     * identifier sent.
     */
    fun confirmRead(
        broadcastId: Long,
        userId: Long? = null
    ): DsApiRequest<DsApiSuccess> {
        val parametersMap = mutableMapOf<String, Any>()
        userId?.let { parametersMap["userId"] = userId }

        val builder = DsApiRequest.Builder(DsApiSuccess::class, "POST", "broadcast/$broadcastId/readconfirmation",false)
        builder.putAllParameters(parametersMap)
        return builder.build()
    }

    /**
     * Has the same shape as confirmRead; only the "view" path segment differs.
     */
    fun recordView(
        broadcastId: Long,
        userId: Long? = null
    ): DsApiRequest<DsApiSuccess> {
        val parametersMap = mutableMapOf<String, Any>()
        userId?.let { parametersMap["userId"] = userId }

        val builder = DsApiRequest.Builder(DsApiSuccess::class, "POST", "broadcast/$broadcastId/view",false)
        builder.putAllParameters(parametersMap)
        return builder.build()
    }

    /**
     * Takes no parameter map: the raw bytes and their content type go to the builder through
     * setBinary, and the request uses PUT.
     */
    fun uploadBroadcastImage(imageData: ByteArray, contentType: String): DsApiRequest<DsApiUploadBroadcastImage> {
        val builder = DsApiRequest.Builder(DsApiUploadBroadcastImage::class, "PUT", "manage/broadcast/image",false)
        builder.setBinary(imageData, contentType)
        return builder.build()
    }
}
