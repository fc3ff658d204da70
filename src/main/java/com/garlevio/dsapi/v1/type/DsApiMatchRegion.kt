package com.garlevio.dsapi.v1.type

/**
 *
 * The structure contains the set of character ranges for a particular string in which the search
 * expression was matched.
 */
data class DsApiMatchRegion(
        @JvmField var text: String? = null,
        @JvmField var ranges: List<DsApiMatchRange>? = null)
