package com.garlevio.android.voicestorm.survey

import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions

/**
 * Returns false when the answer list is null or empty, or when the first answer belongs to another
 * question.
 */
fun DsApiAnswers.containsAnswerTo(question: DsApiQuestionWithOptions): Boolean {
    // Only the first answer is checked against the question
    return answers?.firstOrNull()?.takeIf { it.questionId == question.id } != null
}

/**
 * Throws on an empty list because of the non-null assertion, so callers must pass at least one
 * answer.
 */
fun List<DsApiAnswer>.firstAnswerMatches(question: DsApiQuestionWithOptions): Boolean {
    // Only the first answer is checked against the question
    return this.firstOrNull()!!.questionId == question.id
}
