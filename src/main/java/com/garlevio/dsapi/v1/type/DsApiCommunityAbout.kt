/*
 * Wraps one nullable about-page text string, which is null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunityAbout(
    @JvmField var aboutPageText: String? = null,
)
