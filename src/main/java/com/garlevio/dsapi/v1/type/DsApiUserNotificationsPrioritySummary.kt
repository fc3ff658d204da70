/*
 * Pairs a list of ids with a priority kept as an enum constant's name string; the two methods
 * convert between that string and the enum.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserNotificationsPrioritySummary(@JvmField var priority: String? = null,
                                                        @JvmField var ids: List<Long>? = null) {

    /**
     * Compares the stored string to each constant's name exactly and case-sensitively, so a null
     * or unmatched string yields null.
     */
    fun getPriority() : DsApiEnums.UserNotificationPriorityEnum? {
        for (unpe in DsApiEnums.UserNotificationPriorityEnum.values()) {
            if (unpe.name == priority) {
                return unpe
            }
        }
        return null
    }

    /**
     * Passing null clears the stored string.
     */
    fun setPriority(priority: DsApiEnums.UserNotificationPriorityEnum?) {
        this.priority = priority?.name
    }
}
