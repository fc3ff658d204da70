/*
 * Holds a community's settings as mutable fields that default to null or false, so a no-argument
 * instance is empty. Two permission settings are stored as raw strings, and the methods below
 * convert them to and from AllowOrRequireEnum constants by constant name. The exposed string and
 * the typed methods read and write the same field.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * As a data class, equals, hashCode and copy cover every constructor field; because all are var,
 * changing one alters the hash of an instance already in a hashed set.
 */
data class DsApiCommunityInfo(
        @JvmField var communityName: String? = null,
        @JvmField var primaryColor: String? = null,
        @JvmField var logoUrl: String? = null,
        @JvmField var mobileStyledLogoImage: Map<String, DsApiImageInfo>? = null,
        @JvmField var primaryStreamReferenceName: String? = null,
        @JvmField var useCategoriesForContent: Boolean = false,
        @JvmField var currentTime: Date? = null,
        @JvmField var timeZoneOffset: String? = null,
        @JvmField var timeZoneIanaName: String? = null,
        @JvmField var languages: List<DsApiLanguage>? = null,
        @JvmField var showUserLanguageSelection: Boolean = false,
        @JvmField var postGuidelineText: String? = null,
        @JvmField var allowUsersToCategorizePosts: String? = null,
        @JvmField var allowUsersToTagPosts: String? = null,
        @JvmField var enableShareByEmail: Boolean = false,
        @JvmField var enableNativeMobileSharing: Boolean = false,
        @JvmField var passwordComplexity: DsApiPasswordComplexity? = null,
        @JvmField var enableDivisons: Boolean = false,
        @JvmField var enableMessaging: Boolean = false,
        @JvmField var enableMemberMessaging: Boolean = false,
        @JvmField var enableNewMemberInvitations: Boolean = false,
        @JvmField var showShareButtonOnSocialPosts: Boolean = false,
        @JvmField var translatedCommunityName: String? = null,
        @JvmField var enableSuggestedShareText: Boolean = false,
        @JvmField var enableSuggestedShareTextForFacebook: Boolean = false,
        @JvmField var ssoLogoutUrl: String? = null,
        @JvmField var postSubmissionConfirmation: String? = null,
        @JvmField var enableWelcomeBanner: Boolean = false,
        @JvmField var welcomeBannerMessage: String? = null,
        @JvmField var welcomeBannerButtonText: String? = null
) {
    // Maps the stored enum name back to the enum constant, or null if it matches none
    fun getAllowUsersToCategorizePosts(): DsApiEnums.AllowOrRequireEnum? =
            DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == allowUsersToCategorizePosts }

    // Matching is exact and case-sensitive, so a lowercase, blank or unknown string returns null
    // rather than failing.
    fun getAllowUsersToTagPosts(): DsApiEnums.AllowOrRequireEnum? =
            DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == allowUsersToTagPosts }

    fun setAllowUsersToCategorizePosts(enum: DsApiEnums.AllowOrRequireEnum?) {
        // Passing null clears the stored string, so the getter then returns null; any constant
        // round-trips unchanged.
        allowUsersToCategorizePosts = enum?.name
    }

    fun setAllowUsersToTagPosts(enum: DsApiEnums.AllowOrRequireEnum?) {
        // Stores the constant's name, the form the tag getter matches against.
        allowUsersToTagPosts = enum?.name
    }
}
