/*
 * Holds theme values; every field is nullable and defaults to null, so the no-arg constructor used
 * by read exists.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserTheme(
    @JvmField var primaryColor: String? = null,
    @JvmField var primaryColorMobile: String? = null,
    @JvmField var squareLogoUrl: String? = null,
    @JvmField var coverImage: DsApiCoverImage? = null
)
