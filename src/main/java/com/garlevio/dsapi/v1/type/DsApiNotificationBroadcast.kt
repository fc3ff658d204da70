/*
 * Holds one broadcast notification as mutable fields that Java code reads and writes directly,
 * since @JvmField removes the getters and setters.
 */
package com.garlevio.dsapi.v1.type

/**
 * Every parameter has a default, so the class also gets a no-argument constructor, and unset IDs
 * read as 0.
 */
data class DsApiNotificationBroadcast(
    @JvmField var senderInfo: DsApiUserOverview? = null,
    @JvmField var customMessage: String? = null,
    @JvmField var headline: String? = null,
    @JvmField var subject: String? = null,
    @JvmField var applicationNotificationId: Long = 0,
    @JvmField var broadcastId: Long = 0,
    @JvmField var post: DsApiNotificationPostBase? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var documents: List<DsApiDocumentInfo>? = null,
    @JvmField var survey: DsApiNotificationSurvey? = null,
    @JvmField var newsletter: DsApiNotificationNewsletter? = null,
)
