package com.garlevio.dsapi.v1.type

/**
 * Contains a list of [DsApiTargetDefinitionInfo] records.
 */
data class DsApiTargetDefinitionsInfo(
    @JvmField var definitions: List<DsApiTargetDefinitionInfo>? = null)
