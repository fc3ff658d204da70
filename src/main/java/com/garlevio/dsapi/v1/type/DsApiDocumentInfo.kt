package com.garlevio.dsapi.v1.type

import org.parceler.Parcel

/**
 * FIELD serialization makes Parceler read and write these fields directly, with no getters or
 * setters. Every parameter has a default, so Kotlin also emits the no-argument constructor that
 * Parceler needs to rebuild the object.
 */
@Parcel(value = Parcel.Serialization.FIELD)
data class DsApiDocumentInfo(
        // document identifier
        @JvmField var id: String? = null,

        // file name
        @JvmField var fileName: String? = null,

        // file extension
        @JvmField var extension: String? = null,

        // mime type
        @JvmField var mimeType: String? = null,

        // document url
        @JvmField var url: String? = null)
