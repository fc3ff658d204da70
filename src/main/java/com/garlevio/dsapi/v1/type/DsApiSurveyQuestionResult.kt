/*
 * Holds one question's answer results, storing the type as a string that enum accessors read and
 * write.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSurveyQuestionResult(
    @JvmField var questionId: Long = 0,
    @JvmField var type: String? = null,
    @JvmField var text: String? = null,
    @JvmField var answers: List<DsApiSurveyAnswerResults>? = null
) {
    /**
     * Names match case-sensitively, and an unknown or null string yields null.
     */
    fun getType(): DsApiEnums.SurveyQuestionTypeEnum? =
        DsApiEnums.SurveyQuestionTypeEnum.values().firstOrNull { it.name == type }

    fun setType(value: DsApiEnums.SurveyQuestionTypeEnum?) {
        type = value?.name
    }
}
