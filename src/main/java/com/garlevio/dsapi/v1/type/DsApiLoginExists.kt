/*
 * Account-state flags plus optional name and email; flags default to false and strings to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLoginExists(
    @JvmField var exists: Boolean = false,
    @JvmField var isAccountVerified: Boolean = false,
    @JvmField var isPreregistered: Boolean = false,
    @JvmField var isPendingApproval: Boolean = false,
    @JvmField var isRejected: Boolean = false,
    @JvmField var isProfileCompleted: Boolean = false,
    @JvmField var isSso: Boolean = false,
    @JvmField var firstName: String? = null,
    @JvmField var lastName: String? = null,
    @JvmField var email: String? = null
)
