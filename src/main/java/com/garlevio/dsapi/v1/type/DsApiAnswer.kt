/*
 * A mutable answer record whose fields all default to zero, null or false, so a no-argument
 * constructor exists.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAnswer(
        @JvmField
        var questionId: Long = 0,
        @JvmField
        var optionId: Long = 0,
        @JvmField
        var text: String? = null,
        @JvmField
        var isFreeForm: Boolean = false,
        @JvmField
        var displayOrder: Long = 0)
