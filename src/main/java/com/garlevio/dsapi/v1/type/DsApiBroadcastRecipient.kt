/*
 * Holds one recipient of a broadcast and four flags for viewing, read confirmation, post viewing
 * and post sharing, each false until set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBroadcastRecipient(
    @JvmField
    var user: DsApiUserOverview? = null,
    @JvmField
    var hasViewed: Boolean = false,
    @JvmField
    var hasReadConfirmed: Boolean = false,
    @JvmField
    var hasViewedPost: Boolean = false,
    @JvmField
    var hasSharedPost: Boolean = false
)
