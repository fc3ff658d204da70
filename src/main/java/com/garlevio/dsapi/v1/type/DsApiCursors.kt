/*
 * Holds a pair of long IDs, afterId and beforeId, both defaulting to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCursors(
    @JvmField var afterId: Long = 0,
    @JvmField var beforeId: Long = 0,
)
