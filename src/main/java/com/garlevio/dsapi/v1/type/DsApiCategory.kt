package com.garlevio.dsapi.v1.type

/**
 * A DS API Category object
 *
 */
data class DsApiCategory(
    @JvmField var id: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var description: String? = null,
    @JvmField var displayOrder: Int = 0,
    @JvmField var isPinned: Boolean = false,
    @JvmField var isForced: Boolean = false,
    @JvmField var isSubscribed: Boolean = false,
    @JvmField var isHidden: Boolean = false,
    @JvmField var isUserSelectable: Boolean = false,
    @JvmField var parentCategoryId: Long = 0,
    @JvmField var childCategories: List<DsApiCategory>? = null
)
