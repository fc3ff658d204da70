/*
 * Pairs one affiliation question with a nullable list of user answers.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProfileQuestion(
    @JvmField var question: DsApiAffiliationQuestion? = null,
    @JvmField var answers: List<DsApiUserProfileQuestionAnswer>? = null,
)
