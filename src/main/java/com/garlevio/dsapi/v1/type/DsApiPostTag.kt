/*
 * Tag with a display name, a URL-safe name and a value, all nullable strings.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostTag(
        var name: String? = null,
        var urlSafeName: String? = null,
        var value: String? = null
)
