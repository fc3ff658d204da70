package com.garlevio.dsapi.v1.type

/**
 * Relevant information about a Target Definition, including details about the Child Targets
 * (if any) defined under this Target Definition.
 */
data class DsApiTargetDefinitionInfo(
    @JvmField var id: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var getUserConfirmation: Boolean = false,
    @JvmField var allowMultipleSelections: Boolean = false,
    @JvmField var selectionRequired: Boolean = false,
    @JvmField var targetSelectionPrompt: String? = null,
    @JvmField var childTargets: List<DsApiTargetInfo>? = null)
