/*
 * Plain holder for a subtitle's optional language, url and label.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostMediaSubtitle(
        @JvmField var language: String? = null,
        @JvmField var url: String? = null,
        @JvmField var label: String? = null
)
