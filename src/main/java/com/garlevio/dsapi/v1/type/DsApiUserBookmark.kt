/*
 * Holds one user bookmark with its id, date, raw type string and post; typeEnum converts the type
 * to and from BookmarkTypeEnum by constant name.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserBookmark(
    @JvmField var bookmarkId: Long = 0L,
    @JvmField var bookmarkDate: Date? = null,
    @JvmField var type: String? = null,
    @JvmField var post: DsApiUserPostBookmark? = null
) {

    var typeEnum: DsApiEnums.BookmarkTypeEnum?
        @JvmName("getType")
        get() = DsApiEnums.BookmarkTypeEnum.values().find { it.name == type }
        @JvmName("setType")
        set(bookmarkType) {
            type = bookmarkType?.name
        }
}
