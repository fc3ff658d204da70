/*
 * Mutable holder for two nullable host name strings, both null by default and exposed to Java as
 * public fields.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAuthSetup(
        @JvmField var hostName: String? = null,
        @JvmField var fullyQualifiedHostName: String? = null
)
