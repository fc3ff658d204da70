/*
 * Holds one type-ahead search result and keeps its type as a string, with enum-typed accessors.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTypeAheadResult(
    @JvmField var id: String? = null,
    @JvmField var name: String? = null,
    @JvmField var email: String? = null,
    @JvmField var type: String? = null,

    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var isWhitelisted: Boolean = false,
    @JvmField var provider: String? = null
) {
    /**
     * Scans the enum constants for an exact, case-sensitive name match with type, and an unknown
     * or null type gives null.
     */
    fun getType(): DsApiEnums.SearchRequestResponseType? {
        for (searchType in DsApiEnums.SearchRequestResponseType.values()) {
            if (searchType.name == type) {
                return searchType
            }
        }
        return null
    }

    /**
     * Stores the constant's name so getType round-trips it, and null clears type.
     */
    fun setType(searchType: DsApiEnums.SearchRequestResponseType?) {
        type = searchType?.name
    }
}
