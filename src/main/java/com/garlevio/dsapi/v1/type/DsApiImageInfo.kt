/*
 * Holds an image's size string, URL, width, height and MIME type.
 */
package com.garlevio.dsapi.v1.type

data class DsApiImageInfo(
        @JvmField var size: String? = null,
        @JvmField var url: String? = null,
        @JvmField var width: Int = 0,
        @JvmField var height: Int = 0,
        @JvmField var mimeType: String? = null
)
