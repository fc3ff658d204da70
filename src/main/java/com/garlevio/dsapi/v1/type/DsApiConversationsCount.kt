/*
 * Carries a single integer total, which stays zero when never set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversationsCount(
    @JvmField var total: Int = 0,
)
