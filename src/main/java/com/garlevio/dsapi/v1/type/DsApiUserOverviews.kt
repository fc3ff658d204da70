package com.garlevio.dsapi.v1.type

/**
 * A list of user overviews with its total and next values.
 */
data class DsApiUserOverviews(
    @JvmField var users: List<DsApiUserOverview>? = null,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0
)
