/*
 * Carries the answer id and optional free text for updating an answer.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserQuestionAnswerUpdate(
    @JvmField var answerId: Long = 0L,
    @JvmField var freeText: String? = null
)
