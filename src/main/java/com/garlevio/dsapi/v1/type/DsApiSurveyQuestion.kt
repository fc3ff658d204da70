/*
 * Describes one survey question and its options, keeping the question type as a plain string
 * behind a pair of enum accessors.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSurveyQuestion(
    @JvmField var surveyQuestionId: Long = 0,
    @JvmField var surveyQuestionType: String? = null,
    @JvmField var required: Boolean = false,
    @JvmField var displayOrder: Long = 0,
    @JvmField var text: String? = null,
    @JvmField var options: List<DsApiSurveyOption>? = null
) {
    /**
     * Returns null when the stored string matches no enum name exactly, case included.
     */
    fun getSurveyQuestionType(): DsApiEnums.SurveyQuestionTypeEnum? =
        DsApiEnums.SurveyQuestionTypeEnum.values().firstOrNull { it.name == surveyQuestionType }

    fun setSurveyQuestionType(value: DsApiEnums.SurveyQuestionTypeEnum?) {
        surveyQuestionType = value?.name
    }
}
