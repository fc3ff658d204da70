/*
 * Carries nullable url, ticket and language strings, each defaulting to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiStartUploadPostVideoSubtitle(
    @JvmField var url: String? = null,
    @JvmField var ticket: String? = null,
    @JvmField var language: String? = null
)
