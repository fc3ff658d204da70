/*
 * Wraps a nullable answer list, where null and empty are distinct states.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAnswers(
        @JvmField
        var answers: List<DsApiAnswer>? = null)
