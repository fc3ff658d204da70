/*
 * Builds requests for reading and acknowledging a user's notifications, and none of the functions
 * sends anything itself. Every function follows the same pattern. Optional arguments are copied
 * into an insertion-ordered map only when they are non-null, and lists are turned into
 * comma-separated strings. The map is then handed to DsApiRequest.Builder along with the method,
 * the path and the response class. When the nullable userId is null, the key is left out, so the
 * request carries no user id at all.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums

object NotificationApi {
        fun fetchNotification(
            notificationId: Long,
            userId: Long?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiUserNotification> {
        val parameters = linkedMapOf<String, Any>()
        userId?.let { parameters["userId"] = it }
        // The notification id goes into the path rather than the parameter map, so notificationId
        // 42 gives "user/notifications/42".
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiUserNotification::class, "GET", "user/notifications/$notificationId", false)
            .putAllParameters(parameters)
            .build()
    }

    fun fetchNotifications(
            userId: Long?,
            states: List<DsApiEnums.UserNotificationState>?,
            before: Long?,
            after: Long?,
            limit: Int?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiUserNotifications> {
        val parameters = linkedMapOf<String, Any>()
        userId?.let { parameters["userId"] = it }
        // Each state is written as its enum constant name, joined with commas in list order. An
        // empty list sends an empty string, while null sends no key at all.
        states?.let { parameters["states"] = it.joinToString(",") { value -> value.name } }
        before?.let { parameters["before"] = it }
        after?.let { parameters["after"] = it }
        limit?.let { parameters["limit"] = it }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiUserNotifications::class, "GET", "user/notifications", false)
            .putAllParameters(parameters)
            .build()
    }

    fun fetchNotificationCount(
            userId: Long?,
            states: List<DsApiEnums.UserNotificationState>?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount> {
        val parameters = linkedMapOf<String, Any>()
        userId?.let { parameters["userId"] = it }
        states?.let { parameters["states"] = it.joinToString(",") { value -> value.name } }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount::class, "GET", "user/notifications/count", false)
            .putAllParameters(parameters)
            .build()
    }

    fun fetchNotificationSummary(
            userId: Long?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary> {
        val parameters = linkedMapOf<String, Any>()
        userId?.let { parameters["userId"] = it }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary::class, "GET", "user/notifications/summary", false)
            .putAllParameters(parameters)
            .build()
    }

    fun markNotificationsRead(
            userId: Long?,
            ids: List<Long>?,
            includePrevious: Boolean?,
            source: DsApiEnums.NotificationActionSource,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiSuccess> {
        val parameters = linkedMapOf<String, Any>()
        userId?.let { parameters["userId"] = it }
        // The ids are joined with commas, so listOf(3L, 7L) becomes "3,7".
        ids?.let { parameters["ids"] = it.joinToString(",") }
        includePrevious?.let { parameters["includePrevious"] = it }
        // The source is required and is always sent, as its enum constant name.
        source.let { parameters["source"] = it.name }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiSuccess::class, "POST", "user/notifications/read", false)
            .putAllParameters(parameters)
            .build()
    }

    fun confirmNotificationsRead(
            userId: Long?,
            ids: List<Long>,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiSuccess> {
        val parameters = linkedMapOf<String, Any>()
        userId?.let { parameters["userId"] = it }
        // Unlike in markNotificationsRead, ids is required here, so the key is always present,
        // even as an empty string for an empty list.
        ids.let { parameters["ids"] = it.joinToString(",") }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiSuccess::class, "POST", "user/notifications/readconfirmation", false)
            .putAllParameters(parameters)
            .build()
    }

}
