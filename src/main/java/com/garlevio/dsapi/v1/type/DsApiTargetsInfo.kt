package com.garlevio.dsapi.v1.type

/**
 * Contains a list of targets.
 */
data class DsApiTargetsInfo(
    @JvmField var targets: List<DsApiTargetInfo>? = null)
