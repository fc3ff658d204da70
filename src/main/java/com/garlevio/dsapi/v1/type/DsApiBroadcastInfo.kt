/*
 * Holds one broadcast: its text fields, sender, sent and confirmation dates, attached posts,
 * images and documents, and linked survey and newsletter ids. Every field is mutable with a
 * default, so an instance can be built empty and filled one field at a time. Priority is kept as a
 * plain string and is read and written as an enum through getPriority and setPriority.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiBroadcastInfo(
    @JvmField
    var id: Long = 0,
    @JvmField
    var customMessage: String? = null,
    @JvmField
    var headline: String? = null,
    @JvmField
    var subject: String? = null,
    @JvmField
    var senderInfo: DsApiUserOverview? = null,
    @JvmField
    var sentDate: Date? = null,
    @JvmField
    var priority: String? = null,
    @JvmField
    var readConfirmationRequested: Boolean = false,
    @JvmField
    var readConfirmationDate: Date? = null,
    @JvmField
    var posts: List<DsApiPost>? = null,
    @JvmField
    var images: Map<String?, DsApiImageInfo?>? = null,
    @JvmField
    var documents: List<DsApiDocumentInfo>? = null,
    @JvmField
    var surveyIds: List<Long>? = null,
    @JvmField
    var newsletterIds: List<String?>? = null,
    @JvmField
    var currentTime: Date? = null
) {
    // Resolves the stored priority name to its enum constant, or null if none matches.
    fun getPriority(): DsApiEnums.UserNotificationPriorityEnum? {
        for (unpe in DsApiEnums.UserNotificationPriorityEnum.values()) {
            // The match is exact and case-sensitive on the constant name, so a null, differently
            // cased or unknown string never matches.
            if (unpe.name == priority) {
                return unpe
            }
        }
        return null
    }

    fun setPriority(priority: DsApiEnums.UserNotificationPriorityEnum?) {
        // Passing null clears the stored string, and any constant written here is read back by
        // getPriority as the same constant.
        this.priority = priority?.name
    }
}
