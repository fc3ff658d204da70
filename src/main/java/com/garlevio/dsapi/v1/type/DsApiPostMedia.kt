/*
 * Holds a post media item's strings, size, duration, video flag, cookies and subtitles. Every
 * parameter has a default, giving the no-argument constructor that DsApiPostMedia$$Parcelable.read
 * fills field by field.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostMedia(
    @JvmField var name: String? = null,
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0,
    @JvmField var mimeType: String? = null,
    @JvmField var html: String? = null,
    @JvmField var url: String? = null,
    @JvmField var origin: String? = null,
    @JvmField var provider: String? = null,
    @JvmField var role: String? = null,
    @JvmField var duration: Long = 0,
    @JvmField var description: String? = null,
    @JvmField var hasVideoUrl: Boolean = false,
    @JvmField var cookies: MutableMap<String, String>? = null,
    @JvmField var subtitles: MutableList<DsApiPostMediaSubtitle>? = null
)
