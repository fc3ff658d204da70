/*
 * Splits entries into valid and invalid string lists; either list may be null when absent.
 */
package com.garlevio.dsapi.v1.type

data class DsApiWhiteListCheck(
    @JvmField var valid:   List<String>? = null,
    @JvmField var invalid: List<String>? = null
)
