/*
 * Wraps a nullable list of per-priority summaries, defaulting to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserNotificationsSummary(@JvmField var notifications: List<DsApiUserNotificationsPrioritySummary>? = null)
