/*
 * Wraps a single nullable URL string as a mutable data value.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUrl(
        @JvmField var url: String? = null
) {
}
