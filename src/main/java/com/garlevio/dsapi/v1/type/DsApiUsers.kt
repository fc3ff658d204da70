/*
 * Holds one page of users: the list, plus total and next counters that default to 0.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUsers(
    @JvmField var users: List<DsApiUser>? = null,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0
)
