/*
 * Holds one activity's data in mutable fields that Java callers reach directly. The activity kind
 * is stored as a raw string and is also exposed through an enum-typed view.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiActivity (@JvmField var activityId: Long = 0,
                          @JvmField var activityType: String? = null,
                          @JvmField var title: String? = null,
                          @JvmField var description: String? = null,
                          @JvmField var points: Int = 0,
                          @JvmField var startDate: Date? = null,
                          @JvmField var endDate: Date? = null,
                          @JvmField var createdDate: Date? = null,
                          @JvmField var images: Map<String, DsApiImageInfo>? = null,
                          @JvmField var articleId: String? = null,
                          @JvmField var pageTemplateName: String? = null,
                          @JvmField var questions: List<DsApiSurveyQuestion>? = null,
                          @JvmField var keywords: List<String>? = null,
                          @JvmField var completed: Boolean = false) {

    /**
     * The getter returns the enum constant whose name exactly equals activityType. A null,
     * differently cased or unknown string yields null. The setter stores the constant's name, and
     * null clears the string. Java sees these accessors as getActivityType and setActivityType.
     */
    var activityActionType: DsApiEnums.ActivityActionEnum?
        @JvmName("getActivityType")
        get() =
            DsApiEnums.ActivityActionEnum.values().firstOrNull { it.name == this.activityType }
        @JvmName("setActivityType")
        set(value) {
            this.activityType = value?.name
        }
}
