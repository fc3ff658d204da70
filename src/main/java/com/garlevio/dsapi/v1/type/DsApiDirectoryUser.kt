package com.garlevio.dsapi.v1.type

/**
 * A user from the directory.
 */
data class DsApiDirectoryUser(@JvmField var userId: Long = 0,
                              @JvmField var firstName: String? = null,
                              @JvmField var lastName: String? = null,
                              @JvmField var email: String? = null,
                              @JvmField var phoneNumbers: List<String>? = null,
                              @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null,
                              @JvmField var userMessageable: Boolean = false,
                              @JvmField var details: List<DsApiIUserDetails>? = null)
