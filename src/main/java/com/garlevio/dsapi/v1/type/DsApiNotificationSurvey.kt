package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * Status and type are kept as raw strings so an unknown server value survives a round trip; the
 * typed accessors below only read and write the enum's name.
 */
data class DsApiNotificationSurvey(
        @JvmField var surveyId: Long = 0,
        @JvmField var title: String? = null,
        @JvmField var images: Map<String, DsApiImageInfo>? = null,
        @JvmField var type: String? = null,
        @JvmField var settings: DsApiSurveySettings? = null,
        @JvmField var questionCount: Int = 0,
        @JvmField var userStartDate: Date? = null,
        @JvmField var userCompleteDate: Date? = null,
        @JvmField var status: String? = null
) {
    // Resolves the raw status string to its enum constant, or null if none matches.
    fun getStatus(): DsApiEnums.SurveyStatusEnum? =
            DsApiEnums.SurveyStatusEnum.values().firstOrNull() { it.name == status }

    /**
     * Passing null clears the stored string; the enum name is stored exactly, so it matches on the
     * next getStatus call.
     */
    fun setStatus(status: DsApiEnums.SurveyStatusEnum?) {
        this.status = status?.name
    }

    // Resolves the raw type string to its enum constant, or null if none matches.
    fun getType(): DsApiEnums.SurveyType? =
            DsApiEnums.SurveyType.values().firstOrNull() { it.name == type }

    /**
     * Passing null clears the stored string, mirroring setStatus.
     */
    fun setType(type: DsApiEnums.SurveyType?) {
        this.type = type?.name
    }
}
