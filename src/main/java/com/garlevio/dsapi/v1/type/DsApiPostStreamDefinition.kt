/*
 * Describes a post stream with mostly raw string, date and collection fields. Three of those
 * strings are also offered as enum values through getter and setter pairs that convert by constant
 * name.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostStreamDefinition(
    @JvmField var referenceName: String? = null,
    @JvmField var friendlyName: String? = null,
    @JvmField var urlSafeName: String? = null,
    @JvmField var description: String? = null,
    @JvmField var url: String? = null,
    @JvmField var status: String? = null,
    @JvmField var defaultApprovalMode: String? = null,
    @JvmField var autoRefresh: Boolean = false,
    @JvmField var createdDate: Date? = null,
    @JvmField var modifiedDate: Date? = null,
    @JvmField var maxHistoryDays: Int = 0,
    @JvmField var sortOrder: String? = null,
    @JvmField var providers: List<String>? = null,
    @JvmField var mobileEnabled: Boolean = false,
    @JvmField var mobileHeroImageUrls: Map<String, String>? = null
) {
    /**
     * Compares the stored string against each constant's name exactly, so a null, differently
     * cased or unknown value yields null rather than throwing as valueOf would.
     */
    fun getDefaultApprovalMode(): DsApiEnums.ApprovalStateEnum? =
        DsApiEnums.ApprovalStateEnum.values().find { it.name == this@DsApiPostStreamDefinition.defaultApprovalMode }
    /**
     * Stores the constant's name, or null for null, so the getter maps it back to the same
     * constant.
     */
    fun setDefaultApprovalMode(defaultApprovalMode: DsApiEnums.ApprovalStateEnum?) {
        this.defaultApprovalMode = defaultApprovalMode?.name
    }

    /**
     * Uses the same exact name lookup, returning null when nothing matches.
     */
    fun getSortOrder(): DsApiEnums.ArticleStreamSortOrderEnum? =
        DsApiEnums.ArticleStreamSortOrderEnum.values().find { it.name == this@DsApiPostStreamDefinition.sortOrder }
    fun setSortOrder(sortOrder: DsApiEnums.ArticleStreamSortOrderEnum?) {
        this.sortOrder = sortOrder?.name
    }

    /**
     * Uses the same exact name lookup, returning null when nothing matches.
     */
    fun getStatus(): DsApiEnums.StatusEnum? =
        DsApiEnums.StatusEnum.values().find { it.name == this@DsApiPostStreamDefinition.status }
    fun setStatus(status: DsApiEnums.StatusEnum?) {
        this.status = status?.name
    }
}
