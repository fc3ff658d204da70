/*
 * Carries a post-approved notification as mutable, nullable fields; the display mode is stored as
 * a raw string, and the getter and setter below convert it to and from DsApiEnums.DisplayModeEnum.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationPostApproved(
    @JvmField var postId: String? = null, @JvmField var title: String? = null,
    @JvmField var userShareable: Boolean = false, @JvmField var isSocialPost: Boolean = false,
    @JvmField var images: Map<String, DsApiImageInfo>? = null, @JvmField var description: String? = null,
    @JvmField var author: DsApiPostAuthor? = null, @JvmField var provider: String? = null,
    @JvmField var providerId: String? = null, @JvmField var displayMode: String? = null
) {

    /** [See field documentation][displayMode]  */
    fun getDisplayMode(): DsApiEnums.DisplayModeEnum? {
        // The match is exact and case-sensitive on the constant name, so a null or unmatched
        // string gives null.
        return DsApiEnums.DisplayModeEnum.values().firstOrNull { it.name == displayMode }
    }

    fun setDisplayMode(displayMode: DsApiEnums.DisplayModeEnum?) {
        this.displayMode = displayMode?.name
    }
}
