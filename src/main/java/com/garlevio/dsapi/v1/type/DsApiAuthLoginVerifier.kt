/*
 * Holds a single nullable token string, which is null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAuthLoginVerifier(
        @JvmField
        var token: String? = null)
