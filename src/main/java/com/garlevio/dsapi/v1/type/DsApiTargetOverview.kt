/*
 * Holds a target's name, id and definition id, with defaults.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTargetOverview(
    @JvmField var name: String? = null,
    @JvmField var id: Long = 0,
    @JvmField var definitionId: Long = 0)
