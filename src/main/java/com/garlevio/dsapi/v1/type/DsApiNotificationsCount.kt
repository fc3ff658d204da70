/*
 * Holds one integer total, which defaults to zero when not supplied.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationsCount(
        @JvmField var total: Int = 0
)
