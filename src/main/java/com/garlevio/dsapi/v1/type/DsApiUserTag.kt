/*
 * Holds a nullable name and value pair of strings for a tag.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserTag(
    @JvmField var name: String? = null,
    @JvmField var value: String? = null)
