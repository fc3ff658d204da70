package com.garlevio.dsapi.v1.type

// The display mode is stored by its enum name; getDisplayMode/setDisplayMode map it
// to and from DsApiEnums.CustomLinkDisplayMode.
data class DsApiCustomLink(
    @JvmField var id: Long = 0,
    @JvmField var name: String? = null,
    @JvmField var sortOrder: Int = 0,
    @JvmField var url: String? = null,
    @JvmField var customPageId: String? = null,
    @JvmField var image: String? = null,
    @JvmField var displayMode: String? = null,
) {
    /**
     * Returns null when displayMode is null or matches no enum name exactly, including case.
     */
    fun getDisplayMode(): DsApiEnums.CustomLinkDisplayMode? {
        for (testEnum in DsApiEnums.CustomLinkDisplayMode.values()) {
            if (testEnum.name == displayMode) {
                return testEnum
            }
        }

        return null
    }

    fun setDisplayMode(value: DsApiEnums.CustomLinkDisplayMode?) {
        // A null value clears the stored mode.
        displayMode = value?.name
    }
}
