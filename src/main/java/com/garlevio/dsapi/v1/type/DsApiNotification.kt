/*
 * Holds one notification as mutable public fields. The event type is stored as a raw string, and
 * the typed getter and setter convert it to and from the enum by constant name, so a name with no
 * matching constant is kept but reads back as null.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * Every parameter has a default, so the class can also be built with no arguments.
 */
data class DsApiNotification(
    @JvmField var notificationId: Long = 0,
    @JvmField var acknowledgementDate: Date? = null,
    @JvmField var activityId: Long = 0,
    @JvmField var postId: String? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var content: String? = null,
    @JvmField var imageUrl: String? = null,
    @JvmField var userId: Long = 0,
    @JvmField var senderUserId: Long = 0,
    @JvmField var senderName: String? = null,
    @JvmField var title: String? = null,
    @JvmField var activity: DsApiActivity? = null,
    @JvmField var notificationEventType: String? = null,
    @JvmField var originationId: Long = 0,
    @JvmField var creatorComments: String? = null,
    @JvmField var senderProfilePictureImages: Map<String, DsApiImageInfo>? = null
) {
    // Maps the raw event type name to its enum constant, or null when none matches.
    fun getNotificationEventType(): DsApiEnums.NotificationEventType? =
        DsApiEnums.NotificationEventType.values().firstOrNull { it.name == notificationEventType }

    /**
     * A null value clears the stored name. A non-null constant reads back as itself through
     * getNotificationEventType.
     */
    fun setNotificationEventType(value: DsApiEnums.NotificationEventType?) {
        notificationEventType = value?.name
    }
}
