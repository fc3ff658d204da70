package com.garlevio.dsapi.v1.type

/**
 * Offsets count characters of the containing string, so start plus length marks the end of the
 * match.
 */
data class DsApiMatchRange(
        // The starting offset of this range within the containing string.
        @JvmField var start: Int = 0,
        // The length of this range within the containing string.
        @JvmField var length: Int = 0)
