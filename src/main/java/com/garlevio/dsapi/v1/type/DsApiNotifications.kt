/*
 * Wraps a nullable, mutable notification list with total and next integers, both defaulting to
 * zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotifications(
        @JvmField var notifications: MutableList<DsApiNotification>? = null,
        @JvmField var total: Int = 0,
        @JvmField var next: Int = 0
)
