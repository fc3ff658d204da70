/*
 * Holds a nullable token and url pair; both default to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiRelayAuth(
        @JvmField var token: String? = null,
        @JvmField var url: String? = null
)
