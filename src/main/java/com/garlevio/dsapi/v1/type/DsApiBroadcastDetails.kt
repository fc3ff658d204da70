package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * A notification (aka "broadcast") that has been sent out.
 *
 * @property id The ID of the notification.
 * @property customMessage The message that was sent out.
 * @property headline  A short headline for push notifications.
 * @property subject The subject of the notification.
 * @property senderInfo The user who sent the notification.
 * @property sentDate The date and time the notification was sent out.
 * @property recipients Statistics about the total number of recipients, divisions targeted, etc.
 * @property stats The number of opens, Post views, etc. on this broadcast.
 * @property priority The name of a [DsApiEnums.UserNotificationPriorityEnum] value.
 * @property readConfirmationRequested If true, the sender requested that the user click a button to acknowledge receipt.
 * @property readConfirmationDate If confirmed, the date and time the user confirmed receipt.
 * @property posts The posts that included in the notification (if any).
 * @property images Image infos keyed by image id.
 * @property documents The document infos for the documents included in this notice (if any)
 * @property surveyIds IDs of the surveys included in this notice (if any).
 * @property newsletterIds IDs of the newsletters included in this notice (if any).
 * @property divisions A list of the divisions that were included in the recipients with included descendants (to make it easier to display).
 */
data class DsApiBroadcastDetails(
    @JvmField var divisions: List<DsApiDivision>? = null,
    @JvmField var recipients: DsApiBroadcastRecipients? = null,
    @JvmField var stats: DsApiBroadcastStats? = null,
    @JvmField var id: Long = 0,
    @JvmField var customMessage: String? = null,
    @JvmField var headline: String? = null,
    @JvmField var subject: String? = null,
    @JvmField var senderInfo: DsApiUserOverview? = null,
    @JvmField var sentDate: Date? = null,
    @JvmField var priority: String? = null,
    @JvmField var readConfirmationRequested: Boolean = false,
    @JvmField var readConfirmationDate: Date? = null,
    @JvmField var posts: MutableList<DsApiPost>? = null,
    @JvmField var images: MutableMap<String, DsApiImageInfo>? = null,
    @JvmField var documents: MutableList<DsApiDocumentInfo>? = null,
    @JvmField var surveyIds: MutableList<Long>? = null,
    @JvmField var newsletterIds: MutableList<String>? = null,
    @JvmField var currentTime: Date? = null,
) {
    /**
     * Maps the stored name back to an enum by exact, case-sensitive match; a null or unrecognized
     * name yields null rather than throwing. For example, "urgent" would not match a constant
     * named URGENT.
     */
    fun getPriority() = priority?.let { pri ->  DsApiEnums.UserNotificationPriorityEnum.values().find { it.name == pri } }
    /**
     * Stores only the enum's name, so priority stays a plain string that round-trips through
     * getPriority. Passing null clears it. Because priority is a public field, a raw string
     * written directly is not checked against the enum.
     */
    fun setPriority (level: DsApiEnums.UserNotificationPriorityEnum?) {
        priority = level?.name
    }
}
