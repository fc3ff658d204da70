/*
 * Holds one award requirement as strings; typeEnum maps the type string to a workflow trigger
 * constant by exact name, or null when none matches.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserAwardRequirements(
    @JvmField var type: String? = null,
    @JvmField var requirementValue: String? = null,
    @JvmField var currentValue: String? = null
) {

    var typeEnum: DsApiEnums.WorkflowTriggerEnum?
        @JvmName("getType")
        get() = DsApiEnums.WorkflowTriggerEnum.values().find { it.name == type }
        @JvmName("setType")
        set(requirementType) {type = requirementType?.name}
}
