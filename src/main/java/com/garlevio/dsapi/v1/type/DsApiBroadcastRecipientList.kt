/*
 * Holds a page of broadcast recipients with Long total and next counters and optional stats.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBroadcastRecipientList(
    @JvmField
    var recipients: List<DsApiBroadcastRecipient>? = null,
    @JvmField
    var total: Long = 0,
    @JvmField
    var next: Long = 0,
    @JvmField
    var stats: DsApiBroadcastStats? = null
)
