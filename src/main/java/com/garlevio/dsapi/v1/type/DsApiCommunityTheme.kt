/*
 * Groups a community's colors, logo URLs and cover-image settings, all optional except the cover
 * flag.
 */
package com.garlevio.dsapi.v1.type

/**
 * coverImageEnabled defaults to false regardless of whether coverImage is set.
 */
data class DsApiCommunityTheme(
    @JvmField var primaryColor: String? = null,
    @JvmField var backgroundColor: String? = null,
    @JvmField var mobileAccentColor: String? = null,
    @JvmField var mobileTintColor: String? = null,
    @JvmField var logoUrl: String? = null,
    @JvmField var squareLogoUrl: String? = null,
    @JvmField var coverImageEnabled: Boolean = false,
    @JvmField var coverImage: DsApiCoverImage? = null
)
