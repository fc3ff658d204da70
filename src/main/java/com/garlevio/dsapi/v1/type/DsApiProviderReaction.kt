package com.garlevio.dsapi.v1.type

/**
 * This class is a container for provider reaction objects from DS API
 *
 * @category DS API Data Object
 */
data class DsApiProviderReaction(@JvmField var reactionType: String? = null, @JvmField var displayText: String? = null, @JvmField var maxCharacterLimit: Int = 0, @JvmField var displayOrder: Int = 0)
{
    /**
     * Matches the stored string against enum names exactly and case-sensitively; a null, unknown
     * or differently cased value yields null rather than throwing.
     */
    fun getReactionType(): DsApiEnums.ProviderReactionTypeEnum?
    {
        for (prte in DsApiEnums.ProviderReactionTypeEnum.values())
        {
            if (prte.name == reactionType)
            {
                return prte
            }
        }
        return null
    }

    /**
     * Stores the enum name, so null clears the raw string.
     */
    fun setReactionType(value: DsApiEnums.ProviderReactionTypeEnum?)
    {
        reactionType = value?.name
    }
}
