package com.garlevio.dsapi.v1.type

/**
 * The search type is kept as a raw string; a value matching no enum constant reads back as null
 * but is not lost.
 */
data class DsApiOrganizationalHierarchy(
        @JvmField var managerId: Long = 0,
        @JvmField var searchType: String? = null
) {

    // Resolves the raw search type string to its enum constant, or null if none matches.
    fun getSearchType(): DsApiEnums.OrganizationalSearchTypeEnum? =
            DsApiEnums.OrganizationalSearchTypeEnum.values().firstOrNull() { it.name == searchType }

    /**
     * Null clears the stored string.
     */
    fun setSearchType(searchType: DsApiEnums.OrganizationalSearchTypeEnum?) {
        this.searchType = searchType?.name
    }
}
