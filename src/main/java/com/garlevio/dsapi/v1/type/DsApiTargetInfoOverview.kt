package com.garlevio.dsapi.v1.type

/**
 * Relevant information about a Target (segment), including details about the Child Targets
 * (if any) defined under this Target.
 */
data class DsApiTargetInfoOverview(
    @JvmField var id: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var parentId: Long = 0,
    @JvmField var childTargets: List<DsApiTargetInfoOverview>? = null)
