/*
 * Holds eight nullable strings and two nullable dates about a post link. Because every parameter
 * has a default, there is a no-argument constructor, which the parcel reader uses before assigning
 * the public mutable fields.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostLinkInfo(
    @JvmField var url: String? = null,
    @JvmField var expandedUrl: String? = null,
    @JvmField var title: String? = null,
    @JvmField var domain: String? = null,
    @JvmField var faviconUrl: String? = null,
    @JvmField var name: String? = null,
    @JvmField var caption: String? = null,
    @JvmField var description: String? = null,
    @JvmField var modifiedDate: Date? = null,
    @JvmField var createdDate: Date? = null)
