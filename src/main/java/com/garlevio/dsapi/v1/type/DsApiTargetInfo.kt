package com.garlevio.dsapi.v1.type

/**
 * Relevant information about a Target (segment), including details about the Child Targets
 * (if any) defined under this Target.
 */
data class DsApiTargetInfo(
    @JvmField var id: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var description: String? = null,
    @JvmField var definitionId: Long = 0,
    @JvmField var parentId: Long = 0,
    @JvmField var isSubscribed: Boolean = false,
    @JvmField var childTargets: List<DsApiTargetInfo>? = null)
