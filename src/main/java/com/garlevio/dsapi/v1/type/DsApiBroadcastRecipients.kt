/*
 * Holds a broadcast's audience (user, group and tag ids, a total and an org-hierarchy manager),
 * with the hierarchy type stored as a string and mapped to the enum by its constant name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBroadcastRecipients(
    @JvmField var userIds: List<Long>? = null,
    @JvmField var groupIds: List<Long>? = null,
    @JvmField var tagIds: List<Long>? = null,
    @JvmField var total: Long = 0,
    @JvmField var orgHierarchyManager: DsApiUserOverview? = null,
    @JvmField var orgHierarchyType: String? = null,
) {
    /**
     * The name match is exact and case-sensitive, so a null or unrecognized string yields null.
     */
    fun getOrgHierarchyType(): DsApiEnums.OrganizationalSearchTypeEnum? =
        DsApiEnums.OrganizationalSearchTypeEnum.values().find { it.name == orgHierarchyType }

    fun setOrgHierarchyType(orgHierarchyType: DsApiEnums.OrganizationalSearchTypeEnum?) {
        // Passing null clears the stored string.
        this.orgHierarchyType = orgHierarchyType?.name
    }
}
