/*
 * Wraps a nullable list of profile questions, which is null until set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserProfileQuestions(
    @JvmField var profileQuestions: List<DsApiProfileQuestion>? = null
)
