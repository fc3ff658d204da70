/*
 * Holds a survey question and its options; surveyQuestionType converts the raw type string to and
 * from SurveyQuestionTypeEnum.
 */
package com.garlevio.dsapi.v1.type

data class DsApiQuestionWithOptions(
        @JvmField var id: Long = 0,
        @JvmField var type: String? = null,
        @JvmField var text: String? = null,
        @JvmField var displayOrder: Long = 0,
        @JvmField var isOptional: Boolean = false,
        @JvmField var options: MutableList<DsApiOption>? = null
) {

    var surveyQuestionType: DsApiEnums.SurveyQuestionTypeEnum?
        @JvmName("getType")
        get() {
            // Matches by exact enum name, so an unknown or null type gives null; setting null
            // clears type.
            return DsApiEnums.SurveyQuestionTypeEnum.values().find { it.name == type }
        }
        @JvmName("setType")
        set(value) {
            type = value?.name
        }
}
