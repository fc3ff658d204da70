/*
 * Holds an id and value pair; id defaults to 0 and is parceled as a long.
 */
package com.garlevio.dsapi.v1.type

data class DsApiWhitelistIdentifiers(
    @JvmField var id: Long = 0,
    @JvmField var value: String? = null
)
