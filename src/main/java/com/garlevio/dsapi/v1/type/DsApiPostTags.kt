/*
 * Maps string keys to DsApiPostTag entries; the map is null when not set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostTags(
        var tags: Map<String, DsApiPostTag>? = null
)
