/*
 * Holds a survey together with its questions and the user's answers, with status and type kept as
 * raw strings. The enum accessors convert by exact constant name in both directions, so unknown
 * strings read back as null.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiSurveyWithAnswers(
        @JvmField var id: Long = 0,
        @JvmField var title: String? = null,
        @JvmField var description: String? = null,
        @JvmField var status: String? = null,
        @JvmField var images: Map<String, DsApiImageInfo>? = null,
        @JvmField var questionCount: Int = 0,
        @JvmField var settings: DsApiSurveySettings? = null,
        @JvmField var userStartDate: Date? = null,
        @JvmField var userCompleteDate: Date? = null,
        @JvmField var type: String? = null,
        @JvmField var showResultsAfterCompletion: Boolean = false,
        @JvmField var totalCompleted: Int = 0,
        @JvmField var questions: List<DsApiQuestionWithOptions>? = null,
        @JvmField var answers: List<DsApiAnswer>? = null
) {
    // Resolves the raw status string to its enum constant, or null when it matches none.
    fun getStatus(): DsApiEnums.SurveyStatusEnum? {
        // The scan is linear and case-sensitive, so a status of "active" would not match a
        // constant named ACTIVE.
        for (e in DsApiEnums.SurveyStatusEnum.values()) {
            if (e.name == status)
                return e
        }
        return null
    }

    /**
     * Passing null clears the stored string to null.
     */
    fun setStatus(status: DsApiEnums.SurveyStatusEnum?) { this.status = status?.name }

    fun getType(): DsApiEnums.SurveyType? {
        // Uses the same exact-name match as getStatus, returning null when type is null or
        // unknown.
        return DsApiEnums.SurveyType.values().firstOrNull { it.name == type }
    }

    fun setType(type: DsApiEnums.SurveyType?) { this.type = type?.name }
}
