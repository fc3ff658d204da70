/*
 * Holds DsApiProvider objects in a string-keyed map, with a display language.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProviders(@JvmField var providers: Map<String, DsApiProvider>? = null, @JvmField var displayLanguage: String? = null)
