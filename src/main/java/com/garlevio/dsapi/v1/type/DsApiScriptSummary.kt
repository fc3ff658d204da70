/*
 * Mutable script summary record whose defaults (null, zero) let it be built with no arguments.
 */
package com.garlevio.dsapi.v1.type

data class DsApiScriptSummary(@JvmField var name: String? = null, @JvmField var sphereId: Long = 0, @JvmField var scriptId: String? = null)
