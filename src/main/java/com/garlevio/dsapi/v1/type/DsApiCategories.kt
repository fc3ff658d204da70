package com.garlevio.dsapi.v1.type

/**
 * Holder for a list of categories. Also includes top level category settings.
 */
data class DsApiCategories(
    @JvmField var categories: List<DsApiCategory>? = null,
    @JvmField var subscriptionPrompt: String? = null,
    @JvmField var enableCategorySubscription: Boolean = false,
    @JvmField var requireSubscriptionSelection: Boolean = false,
    @JvmField var landingPageDefaultCategory: Long = 0,
)
