package com.garlevio.dsapi.v1.type

/**
 * selectionMode holds the enum name as a raw string so that values the enum does not know are
 * kept.
 */
data class DsApiTargetDefPermissions(
        @JvmField var targetDefinitionId: Long = 0,
        @JvmField var targetDefinitionName: String? = null,
        @JvmField var targets: List<DsApiTargetInfoOverview>? = null,
        @JvmField var selectionMode: String? = null
) {
    // Resolves the raw selection mode string to its enum constant, or null when it matches none.
    fun getSelectionMode(): DsApiEnums.AllowOrRequireEnum? {
        // Matching is exact and case-sensitive, so a null or unknown selectionMode yields null.
        for (e in DsApiEnums.AllowOrRequireEnum.values()) {
            if (e.name == selectionMode)
                return e
        }
        return null
    }

    fun setSelectionMode(selectionMode: DsApiEnums.AllowOrRequireEnum?) {this.selectionMode = selectionMode?.name}
}
