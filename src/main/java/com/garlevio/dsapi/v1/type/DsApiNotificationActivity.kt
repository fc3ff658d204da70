package com.garlevio.dsapi.v1.type

/**
 * Activity type stays a raw string, so names this enum lacks are kept rather than dropped.
 */
data class DsApiNotificationActivity(
    @JvmField var activityId: Long = 0,
    @JvmField var activityType: String? = null,
    @JvmField var senderInfo: DsApiUserOverview? = null,
    @JvmField var title: String? = null,
    @JvmField var description: String? = null
) {
    // Maps the raw activity type name to its enum constant, or null when none matches.
    fun getActivityType(): DsApiEnums.ActivityActionEnum? =
        DsApiEnums.ActivityActionEnum.values().firstOrNull { it.name == activityType }

    /**
     * Writes the enum name verbatim; passing null clears the stored type.
     */
    fun setActivityType(value: DsApiEnums.ActivityActionEnum?) {
        activityType = value?.name
    }
}
