/*
 * Holds option text with a displayOrder that defaults to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSurveyOption(
    @JvmField var displayOrder: Long = 0,
    @JvmField var text: String? = null
)
