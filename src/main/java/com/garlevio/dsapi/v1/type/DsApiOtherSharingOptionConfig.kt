/*
 * Holds the settings for one sharing channel; the channel type is stored as a plain string, and an
 * enum view converts to and from it by constant name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiOtherSharingOptionConfig(
    @JvmField var displayOrder: Int = 0,
    @JvmField var channelType: String? = null,
    @JvmField var appId: String? = null,
    @JvmField var displayName: String? = null,
    @JvmField var shareUrlBase: String? = null,
    @JvmField var shareUrlParameters: List<String>? = null
) {
    var channelTypeEnum: DsApiEnums.ChannelTypeEnum?
        @JvmName("getChannelType")
        get() = DsApiEnums.ChannelTypeEnum.values().find { e -> e.name == channelType }
        @JvmName("setChannelType")
        set(channelTypeEnum) {
            channelType = channelTypeEnum?.name
        }
}
