/*
 * Carries one nullable ticket string, which defaults to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiStartRed5UploadLiveStreamVideo(
        @JvmField var ticket: String? = null
)
