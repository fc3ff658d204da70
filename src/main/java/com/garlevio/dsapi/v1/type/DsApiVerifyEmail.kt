/*
 * Holds a code, a preregistration flag that defaults to false, and optional first and last names.
 */
package com.garlevio.dsapi.v1.type

data class DsApiVerifyEmail(
    @JvmField var code: String? = null,
    @JvmField var isPreregistered: Boolean = false,
    @JvmField var firstName: String? = null,
    @JvmField var lastName: String? = null
)
