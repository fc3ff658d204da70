/*
 * Carries one nullable image identifier for an image upload.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUploadImage(
        @JvmField var imageIdentifier: String? = null
) {
}
