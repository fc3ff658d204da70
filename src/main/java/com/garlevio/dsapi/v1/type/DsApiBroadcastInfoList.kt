/*
 * Holds a page of broadcasts with total and next counters, both zero by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBroadcastInfoList(
    @JvmField
    var broadcasts: List<DsApiBroadcastInfo>? = null,
    @JvmField
    var total: Int = 0,
    @JvmField
    var next: Int = 0
)
