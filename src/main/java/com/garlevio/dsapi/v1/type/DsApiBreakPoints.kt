/*
 * Mutable holder for one nullable string, null by default and exposed to Java as a public field.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBreakPoints(
    @JvmField var insideHeadTag: String? = null,
)
