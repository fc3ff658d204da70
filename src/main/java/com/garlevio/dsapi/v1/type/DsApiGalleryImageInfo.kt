/*
 * Holds a gallery image's id, name and integer display order.
 */
package com.garlevio.dsapi.v1.type

data class DsApiGalleryImageInfo(
        @JvmField var id: String? = null,
        @JvmField var name: String? = null,
        @JvmField var displayOrder: Int = 0
)
