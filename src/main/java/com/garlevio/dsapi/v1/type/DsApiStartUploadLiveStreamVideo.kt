/*
 * Carries nullable url, ticket and partUrls map, each defaulting to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiStartUploadLiveStreamVideo(
    @JvmField var url: String? = null,
    @JvmField var ticket: String? = null,
    @JvmField var partUrls: Map<String, String>? = null
)
