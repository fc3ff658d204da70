/*
 * Mutable holder of survey totals and an optional, nullable list of per-question results.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSurveyResults(
    @JvmField var totalCompleted: Int = 0,
    @JvmField var participants: Int = 0,
    @JvmField var questions: List<DsApiSurveyQuestionResult>? = null
)
