/*
 * Author record for a post: the ids default to 0 and the strings to null, and all fields are
 * mutable so the parcel reader can fill them in.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostAuthor(
    @JvmField var userId: Long = 0,
    @JvmField var postSourceId: Long = 0,
    @JvmField var author: String? = null,
    @JvmField var profileImageUrl: String? = null,
    @JvmField var providerUserId: String? = null,
    @JvmField var providerUserName: String? = null,
    @JvmField var profileUrl: String? = null,
    @JvmField var postSourceName: String? = null,
    @JvmField var postSourceSite: String? = null
)
