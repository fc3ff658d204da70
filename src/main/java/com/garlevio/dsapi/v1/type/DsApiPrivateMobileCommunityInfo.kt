/*
 * Holds a community's mobile configuration as one mutable record: feature flags default to false,
 * counts and sizes to 0, and text, nested objects and lists to null. Several settings are kept as
 * raw strings, and paired get/set methods turn them into enum constants and back by exact name, so
 * callers can work with typed values while the stored field stays a plain string. Because the
 * fields are @JvmField, Kotlin generates no accessors for them, which leaves these get/set names
 * free for the enum-typed methods.
 */
package com.garlevio.dsapi.v1.type

/**
 * Every parameter has a default, so an instance can be built with no arguments. As a data class,
 * its equals, hashCode and copy cover all these fields, and copy shares the same list and nested
 * object references rather than duplicating them. A defaulted false or 0 cannot be told apart from
 * one that was set explicitly.
 */
data class DsApiPrivateMobileCommunityInfo (
    @JvmField var registrationPrivacyType: String? = null,
    @JvmField var isAnonymousNewsFeedAccessAllowed: Boolean = false,
    @JvmField var termsAndConditionsLevel: String? = null,
    @JvmField var primaryArticleStreamReferenceName: String? = null,
    @JvmField var termsAndConditionsTitle: String? = null,
    @JvmField var termsAndConditionsText: String? = null,
    @JvmField var iOSAppMinimumVersion: String? = null,
    @JvmField var androidAppMinimumVersion: String? = null,
    @JvmField var iOSAppBelowMinimumVersionMessage: String? = null,
    @JvmField var androidAppBelowMinimumVersionMessage: String? = null,
    @JvmField var iOSAppUpdateMessageVersion: String? = null,
    @JvmField var androidAppUpdateMessageVersion: String? = null,
    @JvmField var iOSAppDownloadUrl: String? = null,
    @JvmField var androidAppDownloadUrl: String? = null,
    @JvmField var appDownloadsUrl: String? = null,
    @JvmField var aboutPageText: String? = null,
    @JvmField var layout: DsApiPrivateCommunityLayout? = null,
    @JvmField var maxNumberOfScheduledShares: Int = 0,
    @JvmField var ssoEnabled: Boolean = false,
    @JvmField var isAccountVerificationRequired: Boolean = false,
    @JvmField var uploadAddressBookContacts: Boolean = false,
    @JvmField var isInviteContactsEnabled: Boolean = false,
    @JvmField var instagramSupportEnabled: Boolean = false,
    @JvmField var showShareButtonOnSocialPosts: Boolean = false,
    @JvmField var bypassConnectChannelsDuringSignup: Boolean = false,
    @JvmField var whitelistDomains: List<String>? = null,
    @JvmField var packageName: String? = null,
    @JvmField var allowAutoBroadcastOnUserImport: Boolean = false,
    @JvmField var mobileAccentColor: String? = null,
    @JvmField var mobileTintColor: String? = null,
    @JvmField var passwordComplexity: DsApiPasswordComplexity? = null,
    @JvmField var maximumVideoFileSize: Long = 0,
    @JvmField var documentAttachmentsEnabled: Boolean = false,
    @JvmField var documentAttachmentMaxFileSizeInMb: Long = 0,
    @JvmField var documentAttachmentMaxFileUploadCount: Int = 0,
    @JvmField var isMessagesEnabled: Boolean = false,
    @JvmField var isMemberToMemberMessagesEnabled: Boolean = false,
    @JvmField var isMemberToMemberInvitesEnabled: Boolean = false,
    @JvmField var defaultInterfaceLanguage: String? = null,
    @JvmField var enableSsoMixedMode: Boolean = false,
    @JvmField var isOrganizationalHierarchyEnabled: Boolean = false,
    @JvmField var isFacebookMessengerEnabled: Boolean = false,
    @JvmField var isSmsEnabled: Boolean = false,
    @JvmField var isUsePersistentAuthenticationEnabled: Boolean = false,
    @JvmField var externalAuthenticationBehavior: String? = null,
    @JvmField var isBiometricAuthenticationEnabled: Boolean = false,
    @JvmField var isEventStreamingEnabled: Boolean = false,
    @JvmField var showEmails: String? = null,
    @JvmField var coverImage: DsApiCoverImage? = null,
    @JvmField var squareLogoUrl: String? = null,
    @JvmField var reportPostEmail: String? = null,
    @JvmField var isUserGeoLocationEnabled: Boolean = false,
    @JvmField var userGeoLocationRules: String? = null,
    @JvmField var isMemberProfilesEnabled: Boolean = false,
    @JvmField var isUserDirectoryEnabled: Boolean = false,
    @JvmField var enabledProcessors: List<String>? = null,
    @JvmField var isImageSubmissionEnabled: Boolean = false,
    @JvmField var isEditProfileImageEnabled: Boolean = false,
    @JvmField var isEmailEnabled: Boolean = false,
    @JvmField var isEmailEnabledForUsernameUsers: Boolean = false,
    @JvmField var isSsoCertificateAuthenticationEnabled: Boolean = false,
    @JvmField var isShowPostShareLinksEnabled: Boolean = false,
    @JvmField var landingPageCategoryLabel: String? = null,
    @JvmField var isEnhancedSharingFlowEnabled: Boolean = false,
    @JvmField var mobileAppsEnabled: Boolean = false,
    @JvmField var mobileOverlayTipsEnabled: Boolean = false,
    @JvmField var liveStreamMaxLengthInSeconds: Int = 0,
    @JvmField var shareDialogVersions: String? = null,
    @JvmField var isMobileManagerContentCreationEnabled: Boolean = false,
    @JvmField var customPagesEnabled: Boolean = false,
    @JvmField var isShareDialogV8Enabled: Boolean = false,
    @JvmField var isFacebookNativeSharingEnabled: Boolean = false,
    @JvmField var twitterNativeConfig: DsApiTwitterNativeConfig? = null,
    @JvmField var xingNativeConfig: DsApiXingNativeConfig? = null,
    @JvmField var linkedInNativeConfig: DsApiLinkedInNativeConfig? = null,
    @JvmField var otherSharingOptionConfigs: List<DsApiOtherSharingOptionConfig>? = null
) {
    // Enum views over the raw string fields; unknown names map to null
    fun getExternalAuthenticationBehavior() =
        DsApiEnums.ExternalAuthenticationBehaviorEnum.values().find {
            // Comparison is exact and case-sensitive against the constant name, so a stored value
            // that differs only in letter case matches nothing and yields null, and so does a null
            // field. values() builds a new array on each call, so every get scans all constants.
            it.name == this.externalAuthenticationBehavior
        }

    fun setExternalAuthenticationBehavior(externalAuthenticationBehavior:
                              DsApiEnums.ExternalAuthenticationBehaviorEnum?) {
        // Stores the constant's name, the same text the getter matches against, so a set followed
        // by a get returns the same constant; passing null clears the field.
        this.externalAuthenticationBehavior = externalAuthenticationBehavior?.name ?: null
    }

    fun getRegistrationPrivacyType() =
        DsApiEnums.RegistrationPrivacyTypeEnum.values().find {
            // This is the same name lookup: a string written straight to the field that names no
            // constant reads back as null here, while the field keeps its text.
            it.name == this.registrationPrivacyType
        }

    fun setRegistrationPrivacyType(registrationPrivacyType:
                                                   DsApiEnums.RegistrationPrivacyTypeEnum?) {
        this.registrationPrivacyType = registrationPrivacyType?.name ?: null
    }

    // The raw field stays readable through its @JvmField, so other code can still see unmatched
    // text that this method reports as null.
    fun getShareDialogVersions() =
        DsApiEnums.ShareDialogVersions.values().find { it.name == this.shareDialogVersions }

    fun setShareDialogVersions(shareDialogVersions: DsApiEnums.ShareDialogVersions?) {
        this.shareDialogVersions = shareDialogVersions?.name ?: null
    }

    fun getShowEmails() =
        DsApiEnums.EmailVisibilityEnum.values().find { it.name == this.showEmails }

    // Null clears the stored visibility, after which getShowEmails returns null.
    fun setShowEmails(showEmails: DsApiEnums.EmailVisibilityEnum?) {
        this.showEmails = showEmails?.name ?: null
    }

    fun getTermsAndConditionsLevel() =
        DsApiEnums.TermsAndConditionsLevelEnum.values()
            .find { it.name == this.termsAndConditionsLevel }

    fun setTermsAndConditionsLevel(termsAndConditionsLevel: DsApiEnums.TermsAndConditionsLevelEnum?) {
        // Writes the level name only; the separate title and text fields are not touched here.
        this.termsAndConditionsLevel = termsAndConditionsLevel?.name ?: null
    }
}
