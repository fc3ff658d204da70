/*
 * Holds stream definitions keyed by string; the map stays null until assigned.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostStreamDefinitions(
    var streams: Map<String, DsApiPostStreamDefinition>? = null
)
