package com.garlevio.dsapi.v1.type

data class DsApiSearchResult(
    @JvmField var type: String? = null,
    @JvmField var post: DsApiPost? = null,
    @JvmField var matches: Map<String, DsApiMatchRegion>? = null,
    @JvmField var user: DsApiUser? = null
) {
    // Maps the raw type string to its enum constant, or null when it matches none.
    fun getType(): DsApiEnums.SearchRequestResponseType? {
        // Matching is exact and case-sensitive against enum constant names.
        for (searchRequestResponseType in DsApiEnums.SearchRequestResponseType.values()) {
            if (searchRequestResponseType.name == type) {
                return searchRequestResponseType
            }
        }
        // Unknown or null type strings yield null rather than throwing.
        return null
    }

    fun setType(type: DsApiEnums.SearchRequestResponseType?) {
        // Stores the constant's name so getType round-trips; null clears it.
        this.type = type?.name
    }
}
