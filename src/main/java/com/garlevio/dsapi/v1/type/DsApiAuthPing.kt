/*
 * Holds a single nullable text value, which is null unless set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAuthPing(
        @JvmField
        var text: String? = null)
