/*
 * Holds a nullable list of user channels, where null differs from empty.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserChannels(
    @JvmField var channels: List<DsApiUserChannel>? = null
)
