/*
 * Pairs the community's own time zone with a nullable list of time zones.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTimeZones(
    @JvmField var communityTimeZone: DsApiTimeZone? = null,
    @JvmField var timeZones: List<DsApiTimeZone>? = null
)
