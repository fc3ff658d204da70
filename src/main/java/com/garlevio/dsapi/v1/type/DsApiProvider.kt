package com.garlevio.dsapi.v1.type

/**
 * This class is a container for provider objects from DS API
 *
 * @category DS API Data Object
 */
data class DsApiProvider(
    @JvmField var canonicalName: String? = null,
    @JvmField var displayName: String? = null,
    @JvmField var itemName: String? = null,
    @JvmField var audience: String? = null,
    @JvmField var engagement: String? = null,
    @JvmField var corporateName: String? = null,
    @JvmField var shareMaxCharacterLimit: Int = 0,
    @JvmField var shareMaxCharacterProviderLimit: Int = 0,
    @JvmField var shareImageUrlLength: Int = 0,
    @JvmField var shareDisclosureText: String? = null,
    @JvmField var backgroundColor: String? = null,
    @JvmField var textColor: String? = null,
    @JvmField var canShare: Boolean = false,
    @JvmField var isBlog: Boolean = false,
    @JvmField var reactions: List<DsApiProviderReaction>? = null,
    @JvmField var customProviderIcons: Map<String, DsApiImageInfo>? = null,
    @JvmField var useCustomProviderIcon: Boolean = false,
    @JvmField var dispositions: List<String>? = null,
    @JvmField var displayOrder: Int = 0,
    @JvmField var canDirectShare: Boolean = false
)
