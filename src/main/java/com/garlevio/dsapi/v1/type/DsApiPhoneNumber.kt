/*
 * Holds one nullable phone number string, which is null unless set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPhoneNumber(
    @JvmField var primaryNumber: String? = null
)
