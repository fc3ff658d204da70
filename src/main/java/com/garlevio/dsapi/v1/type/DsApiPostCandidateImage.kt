/*
 * Mutable image record with url, sslUrl and mimeType, plus width and height that default to 0.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostCandidateImage(
    @JvmField var url: String? = null,
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0,
    @JvmField var mimeType: String? = null,
    @JvmField var sslUrl: String? = null
)
