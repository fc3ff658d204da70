/*
 * Wraps a single nullable code string, which stays null unless set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSuccess(
    @JvmField var code: String? = null
)
