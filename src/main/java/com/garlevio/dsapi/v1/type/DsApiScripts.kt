/*
 * Wraps a nullable list of script summaries that defaults to null, not to an empty list.
 */
package com.garlevio.dsapi.v1.type

data class DsApiScripts(@JvmField var scripts: List<DsApiScriptSummary>? = null)
