package com.garlevio.dsapi.v1.type

/**
 * A list of directory users.
 */
data class DsApiDirectoryUsers(@JvmField var users: List<DsApiDirectoryUser>? = null,
                               @JvmField var total: Int = 0,
                               @JvmField var next: Int = 0)
