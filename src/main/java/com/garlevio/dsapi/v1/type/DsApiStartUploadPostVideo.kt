/*
 * Carries a nullable url and ticket pair, both defaulting to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiStartUploadPostVideo(
    @JvmField var url: String? = null,
    @JvmField var ticket: String? = null
)
