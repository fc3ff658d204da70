/*
 * Holds the community's terms of use, which are nullable and null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunityLegal(
    @JvmField var termsOfUse: DsApiTermsOfUse? = null,
)
