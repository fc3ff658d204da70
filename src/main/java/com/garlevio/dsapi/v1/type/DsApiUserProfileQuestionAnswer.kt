/*
 * Holds one profile question answer: answer text, score, position, answer id and free text.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserProfileQuestionAnswer(
    @JvmField var answer: String? = null,
    @JvmField var score: Double = 0.0,
    @JvmField var position: Long = 0L,
    @JvmField var answerId: Long = 0L,
    @JvmField var freeText: String? = null
)
