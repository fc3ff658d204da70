/*
 * Carries a notification's post fields as mutable, nullable values, with the display mode kept as
 * a raw string so that text with no matching constant is still held. The getter and setter map
 * that string to and from DsApiEnums.DisplayModeEnum.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationPostBase(
    @JvmField var postId: String? = null
    , @JvmField var title: String? = null
    , @JvmField var userShareable: Boolean = false
    , @JvmField var isSocialPost: Boolean = false
    , @JvmField var images: Map<String, DsApiImageInfo>? = null
    , @JvmField var description: String? = null
    , @JvmField var author: DsApiPostAuthor? = null
    , @JvmField var provider: String? = null
    , @JvmField var providerId: String? = null
    /**
     *
     * Posts are being provided with their display mode.
     * See [DsApiEnums.DisplayModeEnum] for possible values.
     *
     */
    , @JvmField var displayMode: String? = null
) {

    /** [See field documentation][displayMode]  */
    fun getDisplayMode(): DsApiEnums.DisplayModeEnum? {
        // Scans the constants in order for an exact name match; null or unmatched text returns
        // null rather than throwing.
        return DsApiEnums.DisplayModeEnum.values().firstOrNull { it.name == displayMode }
    }

    fun setDisplayMode(displayMode: DsApiEnums.DisplayModeEnum?) {
        this.displayMode = displayMode?.name
    }
}
