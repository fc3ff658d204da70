/*
 * A mutable record of a sphere's id, host name, name, description and two flags, all defaulting to
 * zero, null or false.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAuthGetSphere(
        @JvmField
        var id: Long = 0,
        @JvmField
        var hostName: String? = null,
        @JvmField
        var name: String? = null,
        @JvmField
        var description: String? = null,
        @JvmField
        var unlisted: Boolean = false,
        @JvmField
        var ssoEnabled: Boolean = false)
