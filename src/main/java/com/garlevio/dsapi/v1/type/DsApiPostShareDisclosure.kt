/*
 * Holds a post's share disclosure text and its provider, storing the provider as a raw name with
 * enum-typed accessors over it.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostShareDisclosure(
        @JvmField var provider: String? = null,
        @JvmField var providerDisplayName: String? = null,
        @JvmField var shareDisclosureText: String? = null
) {
    /**
     * Returns the constant whose name exactly equals provider. If provider is null or matches no
     * constant, the result is null.
     */
    fun getProvider(): DsApiEnums.ChannelTypeEnum? {
        for (type in DsApiEnums.ChannelTypeEnum.values()) {
            if (type.name == provider) return type
        }
        return null
    }

    /**
     * Stores the constant's name, or clears provider when given null.
     */
    fun setProvider(typeEnum: DsApiEnums.ChannelTypeEnum?) {
        provider = typeEnum?.name
    }
}
