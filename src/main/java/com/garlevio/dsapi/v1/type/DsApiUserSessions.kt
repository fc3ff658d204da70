/*
 * Pairs a nullable list of user sessions with an integer total.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserSessions(
    @JvmField var sessions: List<DsApiUserSession>? = null,
    @JvmField var total: Int = 0
)
