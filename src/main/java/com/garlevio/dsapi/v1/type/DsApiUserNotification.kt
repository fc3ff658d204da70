/*
 * Holds one user notification as mutable fields, keeping type and priority as raw strings so
 * values outside the known enums are still stored. The enum accessors convert between those
 * strings and constants by exact name match. The getters return null for unrecognized text, and
 * the setters store the constant's name.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserNotification(
        @JvmField var notificationIds: List<Long>? = null,
        @JvmField var notificationType: String? = null,
        @JvmField var groupedCreatedDate: Date? = null,
        @JvmField var groupedAcknowledgementDate: Date? = null,
        @JvmField var groupedReadDate: Date? = null,
        @JvmField var groupedHiddenDate: Date? = null,
        @JvmField var readConfirmationRequested: Boolean = false,
        @JvmField var readConfirmationDate: Date? = null,
        @JvmField var priority: String? = null,
        @JvmField var broadcast: DsApiNotificationBroadcast? = null,
        @JvmField var likeOnComment: DsApiNotificationLikeOnComment? = null,
        @JvmField var replyToComment: DsApiNotificationReplyToComment? = null,
        @JvmField var postApproved: DsApiNotificationPostApproved? = null,
        @JvmField var activity: DsApiNotificationActivity? = null,
        @JvmField var mention: DsApiNotificationUserMentioned? = null,
        @JvmField var workflowNotificationDisplay: DsApiWorkflowNotification? = null,
        @JvmField var awardEarned: DsApiNotificationAwardEarned? = null,
        @JvmField var isPinned: Boolean = false
) {
    // Maps the raw type string to its enum constant, or null when it matches none.
    fun getNotificationType(): DsApiEnums.NotificationEventType? =
            DsApiEnums.NotificationEventType.values().firstOrNull { it.name == this.notificationType }

    /**
     * Passing null clears the stored string, so the getter then returns null too.
     */
    fun setNotificationType(notificationType: DsApiEnums.NotificationEventType?) {
        this.notificationType = notificationType?.name
    }

    // Maps the raw priority string to its enum constant, or null when it matches none.
    fun getPriority(): DsApiEnums.UserNotificationPriorityEnum? =
            DsApiEnums.UserNotificationPriorityEnum.values().firstOrNull { it.name == this.priority }

    fun setPriority(priority: DsApiEnums.UserNotificationPriorityEnum?) {
        this.priority = priority?.name
    }
}
