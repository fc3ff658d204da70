package com.garlevio.dsapi.v1.type

/**
 * Model of one channel linked to a user. provider and status are kept as raw strings, so values
 * with no matching enum survive a round trip; the enum accessors below map them.
 */
data class DsApiUserChannel(
    @JvmField var userChannelId: Long = 0,
    @JvmField var userId: Long = 0,
    @JvmField var provider: String? = null,
    @JvmField var providerDisplayName: String? = null,
    @JvmField var name: String? = null,
    @JvmField var displayName: String? = null,
    @JvmField var providerUserId: String? = null,
    @JvmField var status: String? = null,
    @JvmField var url: String? = null,
    @JvmField var friends: Int = 0,
    @JvmField var followers: Int = 0,
    @JvmField var following: Int = 0,
    @JvmField var posts: Int = 0,
    @JvmField var views: Int = 0,
    @JvmField var pointBalance: Long = 0,
    @JvmField var sourceDisplayName: String? = null,
    @JvmField var reach: Int = 0,
    @JvmField var sharable: Boolean = false,
    @JvmField var sharingDefault: Boolean = false,
    @JvmField var authRequired: Boolean = false,
    @JvmField var statistics: DsApiPostStatistics? = null,
    @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null,
    @JvmField var canDirectShare: Boolean = false
) {
    /**
     * Get the channelType of this Channel as an ENUM.<br></br>
     * The actual field is a String.
     *
     * @return The Channel Type, or null if the provider matches no type
     */
    fun getProvider(): DsApiEnums.ChannelTypeEnum? =
        DsApiEnums.ChannelTypeEnum.values()
            .firstOrNull { it.name == provider }

    /**
     * Set the channelType of this Channel as an ENUM.<br></br>
     * The actual field is a String.
     *
     * @param provider the channel type to set
     */
    fun setProvider(provider: DsApiEnums.ChannelTypeEnum?) {
        // Null clears the stored string, so getProvider then returns null as well.
        this.provider = provider?.name
    }

    /**
     * Get the status of this userChannel as an ENUM.<br></br>
     * The actual field is a String.
     *
     * @return The Channel Status, or null if the status matches no value
     */
    fun getStatus(): DsApiEnums.UserChannelStatusEnum? =
        DsApiEnums.UserChannelStatusEnum.values()
            .firstOrNull { it.name == status }

    /**
     * Set the status of this userChannel as an ENUM.<br></br>
     * The actual field is a String.
     *
     * @param status the status to set
     */
    fun setStatus(status: DsApiEnums.UserChannelStatusEnum?) {
        // Stores the enum name; getStatus matches by exact name, so case must agree.
        this.status = status?.name
    }
}
