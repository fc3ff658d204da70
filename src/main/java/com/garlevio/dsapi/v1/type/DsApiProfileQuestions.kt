/*
 * Wraps a nullable list of profile questions, each paired with its answers.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProfileQuestions(
    @JvmField var profileQuestions: List<DsApiProfileQuestion>? = null,
)
