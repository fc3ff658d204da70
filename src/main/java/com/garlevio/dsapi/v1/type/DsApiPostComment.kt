/*
 * Holds one post comment's data as mutable fields exposed directly to Java, and adds enum views
 * over the string-typed status and sharable item type. The strings stay the stored values; the
 * enum properties only convert by constant name on each access.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

@Suppress("unused", "SpellCheckingInspection")
data class DsApiPostComment(
        @JvmField var id: Long = 0,
        @JvmField var postUserId: Long = 0,
        @JvmField var postId: String? = null,
        @JvmField var sourceId: Long = 0,
        @JvmField var status: String? = null,
        @JvmField var isBlocked: Boolean = false,
        @JvmField var comment: String? = null,
        @JvmField var sharableItemType: String? = null,
        @JvmField var totalPoints: Int = 0,
        @JvmField var postUser: DsApiUser? = null,
        @JvmField var scheduled: Boolean = false,
        @JvmField var createdDate: Date? = null,
        @JvmField var modifiedDate: Date? = null,
        @JvmField var statistics: DsApiPostStatistics? = null,
        @JvmField var channels: List<DsApiPostCommentChannel>? = null,
        @Suppress("MemberVisibilityCanPrivate") @JvmField var shareDate: List<Date>? = null,
        @JvmField var scheduledShareId: Long = 0
) {
    /** enums  */
    var sharableItemTypeEnum: DsApiEnums.SharableItemTypeEnum?
        @JvmName("getSharableItemType")
        get() = DsApiEnums.SharableItemTypeEnum.values().firstOrNull { it.name == sharableItemType }
        @JvmName("setSharableItemType")
        set(value) {
            // Setting null clears the string. Reading matches names exactly, so a stored string
            // that equals no constant name, such as a differently cased one, reads back as null.
            sharableItemType = value?.name
        }

    var statusEnum: DsApiEnums.StatusEnum?
        @JvmName("getStatus")
        get() = DsApiEnums.StatusEnum.values().firstOrNull { it.name == status }
        @JvmName("setStatus")
        set(value) {
            // Same name round trip as the item type: null clears the string, and an unknown string
            // reads back as null.
            status = value?.name
        }
}
