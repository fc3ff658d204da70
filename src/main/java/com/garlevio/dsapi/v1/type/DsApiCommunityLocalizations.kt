/*
 * Groups six optional display strings for a community, each null until set; @JvmField exposes them
 * to Java as public fields.
 */
package com.garlevio.dsapi.v1.type

/**
 * Being a data class, equality and copy cover all six strings.
 */
data class DsApiCommunityLocalizations(
    @JvmField var postGuidelineText: String? = null,
    @JvmField var postSubmissionConfirmation: String? = null,
    @JvmField var welcomeBannerMessage: String? = null,
    @JvmField var welcomeBannerButtonText: String? = null,
    @JvmField var contentLanguagePrompt: String? = null,
    @JvmField var landingPageCategoryLabel: String? = null
)
