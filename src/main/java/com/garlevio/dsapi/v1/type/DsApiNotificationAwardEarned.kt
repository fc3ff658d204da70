package com.garlevio.dsapi.v1.type

/**
 * Icon stays a raw string, so unknown icon names are kept while getIcon returns null for them.
 */
data class DsApiNotificationAwardEarned(
    @JvmField var awardId: Long = 0,
    @JvmField var title: String? = null,
    @JvmField var description: String? = null,
    @JvmField var imageUrl: String? = null,
    @JvmField var color: String? = null,
    @JvmField var icon: String? = null
) {
    // Maps the raw icon name to its enum constant, or null when none matches.
    fun getIcon(): DsApiEnums.AwardIconEnum? =
        DsApiEnums.AwardIconEnum.values().firstOrNull { it.name == icon }

    /**
     * Stores the name, so getIcon returns this constant again.
     */
    fun setIcon(value: DsApiEnums.AwardIconEnum?) {
        icon = value?.name
    }
}
