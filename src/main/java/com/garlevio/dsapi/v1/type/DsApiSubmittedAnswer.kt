/*
 * Pairs an optionId, zero by default, with an optional freeFormText.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSubmittedAnswer(
    @JvmField var optionId: Long = 0,
    @JvmField var freeFormText: String? = null
)
