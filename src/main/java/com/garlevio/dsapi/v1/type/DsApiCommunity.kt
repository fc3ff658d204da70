/*
 * Groups a community's configuration into one mutable data class. Every property is nullable and
 * defaults to null, so an instance can be built empty and then filled field by field.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunity(
    @JvmField var breakpoints: DsApiBreakPoints? = null,
    @JvmField var currentUser: DsApiUser? = null,
    @JvmField var dedicatedAreas: Map<String, String>? = null,
    @JvmField var info: DsApiCommunityBasicInfo? = null,
    @JvmField var languages: List<DsApiLanguage>? = null,
    @JvmField var legal: DsApiCommunityLegal? = null,
    @JvmField var links: DsApiCustomLinks? = null,
    @JvmField var localizations: DsApiCommunityLocalizations? = null,
    @JvmField var otherSharingOptions: List<DsApiOtherSharingOptionConfig>? = null,
    @JvmField var providers: Map<String, DsApiProvider>? = null,
    @JvmField var registration: DsApiRegistration? = null,
    @JvmField var security: DsApiCommunitySecurity? = null,
    @JvmField var settings: DsApiCommunitySettings? = null,
    @JvmField var timeZones: List<DsApiTimeZone>? = null,
    @JvmField var theme: DsApiCommunityTheme? = null,
)
