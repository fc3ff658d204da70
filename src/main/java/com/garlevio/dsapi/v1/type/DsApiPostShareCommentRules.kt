/*
 * Stores a post's comment-sharing rules, keeping provider as raw text and offering enum-typed
 * accessors over it.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostShareCommentRules(

        @JvmField var provider: String? = null,
        @JvmField var shareMaxCharacterLimit: Int = 0
) {
    /**
     * Scans the constants for an exact, case-sensitive name match. A null provider or unknown text
     * returns null.
     */
    fun getProvider(): DsApiEnums.ChannelTypeEnum? {
        for (type in DsApiEnums.ChannelTypeEnum.values()) {
            if (type.name == provider) return type
        }
        return null
    }

    /**
     * Passing null clears provider.
     */
    fun setProvider(typeEnum: DsApiEnums.ChannelTypeEnum?) {
        provider = typeEnum?.name
    }
}
