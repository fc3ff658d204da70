/*
 * Pairs a nullable list of search results with an int next that defaults to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSearch(@JvmField var results: List<DsApiSearchResult>? = null, @JvmField var next: Int = 0)
