package com.garlevio.dsapi.v1.type

/**
 * Plain data holder for a question; questionType keeps the raw string so values with no matching
 * enum constant still round-trip.
 */
data class DsApiAffiliationQuestion(
        @JvmField
        var questionId: Long = 0,
        @JvmField
        var name: String? = null,
        @JvmField
        var scorePosition: Int = 0,
        @JvmField
        var description: String? = null,
        @JvmField
        var questionType: String? = null,
        @JvmField
        var required: Boolean = false,
        @JvmField
        var isPubliclyVisible: Boolean = false) {

    // Custom Enums
    // Maps the raw question type onto its enum constant, or null when none matches
    fun getQuestionType(): DsApiEnums.ProfileQuestionTypeEnum? {
        return DsApiEnums.ProfileQuestionTypeEnum.values().firstOrNull { it.name == questionType }
    }

    /**
     * Null clears the stored type; otherwise the constant's name is stored, which getQuestionType
     * reads back.
     */
    fun setQuestionType(questionType: DsApiEnums.ProfileQuestionTypeEnum?) {
        this.questionType = questionType?.name
    }
}
