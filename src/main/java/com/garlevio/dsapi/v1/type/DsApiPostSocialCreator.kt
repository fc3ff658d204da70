/*
 * Mutable creator record of an id, optional name strings and a profile image, all defaulted for
 * no-argument construction.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostSocialCreator(
    @JvmField var id: Long = 0,

    @JvmField var fullName: String? = null,

    @JvmField var firstname: String? = null,

    @JvmField var lastName: String? = null,

    @JvmField var displayName: String? = null,

    @JvmField var profileImage: String? = null
)
