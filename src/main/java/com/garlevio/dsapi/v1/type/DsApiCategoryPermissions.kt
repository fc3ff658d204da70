package com.garlevio.dsapi.v1.type

/**
 * Category permissions and restrictions for a DS entity.
 */
data class DsApiCategoryPermissions (

    /**
     * Category restriction.
     */
    @JvmField var categories: List<DsApiCategorySelectOverview>? = null,

    /**
     * Category selection mode.
     *
     * See {@link DsApiEnums.AllowOrRequireEnum}.
     */
    @JvmField var selectionMode: String? = null
) {
    /** Selection mode as enum; null when the stored name matches no enum value. */
    var selectionModeEnum: DsApiEnums.AllowOrRequireEnum?
        @JvmName("getSelectionMode")
        get() {
            // Matches on the exact, case-sensitive enum constant name; null or any unknown string
            // gives null rather than throwing.
            var rc: DsApiEnums.AllowOrRequireEnum? = null
            val items = DsApiEnums.AllowOrRequireEnum.values()
            for (i in items) {
                if (i.name == selectionMode) {
                    rc = i
                    break
                }
            }
            return rc
        }
        @JvmName("setSelectionMode")
        set(value) {
            // A null enum clears the stored string, so the getter then returns null as well.
            selectionMode = value?.name
        }
}
