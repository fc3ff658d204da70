/*
 * Holds one user award as mutable fields, keeping award type and icon as raw strings with enum
 * views that convert by constant name both ways.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserAward(
    @JvmField var id: Long = 0L,
    @JvmField var title: String? = null,
    @JvmField var description: String? = null,
    @JvmField var awardType: String? = null,
    @JvmField var grantedCount: Int = 0,
    @JvmField var granted: Boolean = false,
    @JvmField var grantedDate: Date? = null,
    @JvmField var imageUrl: String? = null,
    @JvmField var color: String? = null,
    @JvmField var icon: String? = null,
    @JvmField var resetDate: Date? = null,
    @JvmField var timeFrame: Int = 0,
    @JvmField var requirements: List<DsApiUserAwardRequirements>? = null
) {

    /**
     * Matches the stored string exactly against enum constant names, so null or an unknown name
     * reads as null; setting null clears the string.
     */
    var awardTypeEnum: DsApiEnums.AwardDisplayTypeEnum?
        @JvmName("getAwardType")
        get() = DsApiEnums.AwardDisplayTypeEnum.values().find { it.name == awardType }
        @JvmName("setAwardType")
        set(displayType) {awardType = displayType?.name}

    /**
     * Same name-based mapping, applied to the icon string.
     */
    var iconEnum: DsApiEnums.AwardIconEnum?
        @JvmName("getIcon")
        get() = DsApiEnums.AwardIconEnum.values().find { it.name == icon }
        @JvmName("setIcon")
        set(iconType) = run { icon = iconType?.name }
}
