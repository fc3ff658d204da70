/*
 * Holds one snapshot of a community's configuration as public mutable fields: mostly on/off flags,
 * counts and limits, plus a few lists, a date and nested config objects. Several options are
 * stored as raw strings. For each of these, an inline property looks the string up as a DsApiEnums
 * constant by exact name and writes a constant back as its name, so the string field stays the
 * only stored value. Java callers reach the strings as fields and the enum forms through get/set
 * methods, while Kotlin callers use the ...Enum property names. Nothing here validates fields or
 * links them; each is read and written on its own.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * Every constructor parameter has a default (false, 0 or null), so Kotlin also emits a no-argument
 * constructor on the JVM. An option left out at construction reads as false or 0, and nothing
 * tells it apart from an explicit value. As a data class, equals, hashCode, toString and copy
 * cover exactly these fields; the enum views have no backing field and take no part. copy is
 * shallow, so copies share the lists, the Date and the nested objects. Because every field is a
 * var, hashCode changes whenever a field is set, so an instance must not be mutated while it is a
 * key in a hash-based collection.
 */
data class DsApiCommunitySettings(
    @JvmField var allowAnonymousNewsFeedAccess: Boolean = false,
    @JvmField var allowImageSubmission: String? = null,
    @JvmField var allowUsersToCategorizePosts: String? = null,
    @JvmField var allowUsersToMakePostsShareable: Boolean = false,
    @JvmField var allowUsersToTagPosts: String? = null,
    @JvmField var allowUsersToTargetPosts: String? = null,
    @JvmField var articleRoutingBaseUrl: String? = null,
    @JvmField var apiGateway: DsApiUrl? = null,
    @JvmField var documentAttachmentMaxFileSizeInMb: Long = 0,
    @JvmField var documentAttachmentMaxFileUploadCount: Int = 0,
    @JvmField var durationOfMessagesToStoreInDays: Int = 0,
    @JvmField var allowSearchEngineIndexing: Boolean = false,
    @JvmField var emailVerification: String? = null,
    @JvmField var emailVisibility: String? = null,
    @JvmField var enableBackgroundScreenshotProtection: Boolean = false,
    @JvmField var enableBiometricAuthentication: Boolean = false,
    @JvmField var enableCustomPages: Boolean = false,
    @JvmField var enableDivisions: Boolean = false,
    @JvmField var enableDocumentAttachments: Boolean = false,
    @JvmField var enabledProcessors: List<String>? = null,
    @JvmField var enableEditProfileImage: Boolean = false,
    @JvmField var enableEmailFeatures: Boolean = false,
    @JvmField var enableEmailForUsernameUsers: Boolean = false,
    @JvmField var enableEmailSignOn: Boolean = false,
    @JvmField var enableFacebookBotTrap: Boolean = false,
    @JvmField var enableFullProfiles: Boolean = false,
    @JvmField var enableGoogleTranslate: Boolean = false,
    @JvmField var enableInviteContacts: Boolean = false,
    @JvmField var enableLanguageTargeting: Boolean = false,
    @JvmField var enableLeaderboards: Boolean = false,
    @JvmField var enableLinkedInClickTracking: Boolean = false,
    @JvmField var enableMemberEditName: Boolean = false,
    @JvmField var enableMemberPhoneNumber: Boolean = false,
    @JvmField var enableMemberToMemberInvites: Boolean = false,
    @JvmField var enableMemberToMemberMessages: Boolean = false,
    @JvmField var enableMessages: Boolean = false,
    @JvmField var enableMobileApps: Boolean = false,
    @JvmField var enableMobileOverlayTips: Boolean = false,
    @JvmField var enableMobileManagerContentCreation: Boolean = false,
    @JvmField var enableMyContentCategory: Boolean = false,
    @JvmField var enableNativeMobileSharing: Boolean = false,
    @JvmField var enableNewMemberInvitations: Boolean = false,
    @JvmField var enableOrganizationalHierarchy: Boolean = false,
    @JvmField var enablePendo: Boolean = false,
    @JvmField var enableSensitiveFormAutocomplete: Boolean = false,
    @JvmField var enableShareByEmail: Boolean = false,
    @JvmField var enableShareDialogV8: Boolean = false,
    @JvmField var enableSharingStatsCsvDownload: Boolean = false,
    @JvmField var enableSms: Boolean = false,
    @JvmField var enableSso: Boolean = false,
    @JvmField var enableSsoCertificateAuthentication: Boolean = false,
    @JvmField var enableSuggestedShareText: String? = null,
    @JvmField var enableSurveys: Boolean = false,
    @JvmField var enableUserDirectory: Boolean = false,
    @JvmField var enableUserGeolocation: Boolean = false,
    @JvmField var enableUsernameSignOn: Boolean = false,
    @JvmField var enableWelcomeBanner: Boolean = false,
    @JvmField var enableVideoLiveStreaming: Boolean = false,
    @JvmField var enhancedApiSecurity: Boolean = false,
    @JvmField var enhancedSharingFlow: Boolean = false,
    @JvmField var externalAuthenticationBehavior: String? = null,
    @JvmField var facebookMessengerConfig: DsApiFacebookMessengerConfig? = null,
    @JvmField var featuredContentCategoryId: Long = 0,
    @JvmField var googleAnalyticsId: String? = null,
    @JvmField var isScheduledSharingEnabled: Boolean = false,
    @JvmField var liveStreamMaxLengthInSeconds: Int = 0,
    @JvmField var managerOnlySignIn: Boolean = false,
    @JvmField var maxDivisions: Int = 0,
    @JvmField var maximumVideoFileSize: Long = 0,
    @JvmField var maxNumberOfScheduledShares: Int = 0,
    @JvmField var memberCanEditDivisionsAfterOnboarding: Boolean = false,
    @JvmField var mobileUserGeoLocationRules: String? = null,
    @JvmField var registrationPrivacyType: String? = null,
    @JvmField var requireSmsPinVerification: Boolean = false,
    @JvmField var reportPostEmail: String? = null,
    @JvmField var scimDivisionType: String? = null,
    @JvmField var shareButtonSocialPosts: Boolean = false,
    @JvmField var shareDialogVersion: String? = null,
    @JvmField var showPostShareLinks: Boolean = false,
    @JvmField var ssoBlankEmailFakeDomain: String? = null,
    @JvmField var ssoEmailCollectionMode: String? = null,
    @JvmField var ssoLogoutUrl: String? = null,
    @JvmField var supportAccessExpiration: Date? = null,
    @JvmField var usePersistentAuthentication: Boolean = false,
    @JvmField var userNameVerification: String? = null,
    @JvmField var whiteListDomains: List<String>? = null,
    @JvmField var feedLayoutOptions: List<String>? = null,
    @JvmField var defaultFeedLayout: String? = null
) {
    // Enum views over the string fields; a name with no matching constant reads as null.
    @get:JvmName("getAllowImageSubmission")
    @set:JvmName("setAllowImageSubmission")
    inline var allowImageSubmissionEnum: DsApiEnums.AllowImageSubmissionEnum?
        get() = DsApiEnums.AllowImageSubmissionEnum.values().firstOrNull { it.name == allowImageSubmission }
        set(value) { allowImageSubmission = value?.name }

    // The three allow-or-require options (categorize, tag, target) share AllowOrRequireEnum. The
    // JvmName pair publishes this view to Java as getAllowUsersToCategorizePosts and
    // setAllowUsersToCategorizePosts; those names are free because the @JvmField string has no
    // accessors of its own.
    @get:JvmName("getAllowUsersToCategorizePosts")
    @set:JvmName("setAllowUsersToCategorizePosts")
    inline var allowUsersToCategorizePostsEnum: DsApiEnums.AllowOrRequireEnum?
        get() = DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == allowUsersToCategorizePosts }
        set(value: DsApiEnums.AllowOrRequireEnum?) { allowUsersToCategorizePosts = value?.name }

    // The getter scans every constant on each read and compares names case-sensitively. A stored
    // string that differs from a constant's name only in letter case therefore reads as null,
    // while the field keeps that string; reading never rewrites the field.
    @get:JvmName("getAllowUsersToTagPosts")
    @set:JvmName("setAllowUsersToTagPosts")
    inline var allowUsersToTagPostsEnum: DsApiEnums.AllowOrRequireEnum?
        get() = DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == allowUsersToTagPosts }
        set(value: DsApiEnums.AllowOrRequireEnum?) { allowUsersToTagPosts = value?.name }

    // Setting a constant stores its name, so a set followed by a get returns that same constant.
    // Setting null clears the string field, after which the getter also returns null.
    @get:JvmName("getAllowUsersToTargetPosts")
    @set:JvmName("setAllowUsersToTargetPosts")
    inline var allowUsersToTargetPostsEnum: DsApiEnums.AllowOrRequireEnum?
        get() = DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == allowUsersToTargetPosts }
        set(value: DsApiEnums.AllowOrRequireEnum?) { allowUsersToTargetPosts = value?.name }

    // defaultFeedLayout is a single value and feedLayoutOptions is a separate list. Nothing here
    // checks that the default appears among the options; this view parses only the single default
    // string.
    @get:JvmName("getDefaultFeedLayout")
    @set:JvmName("setDefaultFeedLayout")
    inline var defaultFeedLayoutEnum: DsApiEnums.MemberAppFeedLayout?
        get() = DsApiEnums.MemberAppFeedLayout.values().firstOrNull { it.name == defaultFeedLayout }
        set(value) { defaultFeedLayout = value?.name }

    // emailVerification and userNameVerification are both parsed with VerificationOptionEnum. A
    // constant set through either view is therefore stored as the same name string, each in its
    // own field.
    @get:JvmName("getEmailVerification")
    @set:JvmName("setEmailVerification")
    inline var emailVerificationEnum: DsApiEnums.VerificationOptionEnum?
        get() = DsApiEnums.VerificationOptionEnum.values().firstOrNull { it.name == emailVerification }
        set(value: DsApiEnums.VerificationOptionEnum?) { emailVerification = value?.name }

    // Because these accessors are inline, Kotlin call sites get a copy of their bodies. A change
    // to the mapping here reaches Kotlin callers only after they are recompiled.
    @get:JvmName("getEmailVisibility")
    @set:JvmName("setEmailVisibility")
    inline var emailVisibilityEnum: DsApiEnums.EmailVisibilityEnum?
        get() = DsApiEnums.EmailVisibilityEnum.values().firstOrNull { it.name == emailVisibility }
        set(value: DsApiEnums.EmailVisibilityEnum?) { emailVisibility = value?.name }

    // Unlike most enable options, enableSuggestedShareText is a string, not a Boolean. Its meaning
    // is whichever EnableSuggestedShareTextEnum constant its name matches, or null when none does.
    @get:JvmName("getEnableSuggestedShareText")
    @set:JvmName("setEnableSuggestedShareText")
    inline var enableSuggestedShareTextEnum: DsApiEnums.EnableSuggestedShareTextEnum?
        get() = DsApiEnums.EnableSuggestedShareTextEnum.values().firstOrNull { it.name == enableSuggestedShareText }
        set(value) { enableSuggestedShareText = value?.name }

    // Absent and unrecognized strings both read as null here. A Java caller using
    // getExternalAuthenticationBehavior() cannot tell the two apart and must read the raw field to
    // do so.
    @get:JvmName("getExternalAuthenticationBehavior")
    @set:JvmName("setExternalAuthenticationBehavior")
    inline var externalAuthenticationBehaviorEnum: DsApiEnums.ExternalAuthenticationBehaviorEnum?
        get() = DsApiEnums.ExternalAuthenticationBehaviorEnum.values().firstOrNull { it.name == externalAuthenticationBehavior }
        set(value) { externalAuthenticationBehavior = value?.name }

    // The setter writes the constant's name unconditionally. Assigning through this view therefore
    // replaces whatever string the field held, recognized or not.
    @get:JvmName("getRegistrationPrivacyType")
    @set:JvmName("setRegistrationPrivacyType")
    inline var registrationPrivacyTypeEnum: DsApiEnums.RegistrationPrivacyTypeEnum?
        get() = DsApiEnums.RegistrationPrivacyTypeEnum.values().firstOrNull { it.name == registrationPrivacyType }
        set(value) { registrationPrivacyType = value?.name }

    // When scimDivisionType is null, no constant's name can equal it, so firstOrNull checks every
    // constant and then returns null.
    @get:JvmName("getScimDivisionType")
    @set:JvmName("setScimDivisionType")
    inline var scimDivisionTypeEnum: DsApiEnums.ScimDivisionTypeEnum?
        get() = DsApiEnums.ScimDivisionTypeEnum.values().firstOrNull { it.name == scimDivisionType }
        set(value) { scimDivisionType = value?.name }

    // shareDialogVersion is independent of the Boolean enableShareDialogV8. Nothing here keeps the
    // two consistent, and each is read and written separately.
    @get:JvmName("getShareDialogVersion")
    @set:JvmName("setShareDialogVersion")
    inline var shareDialogVersionEnum: DsApiEnums.ShareDialogVersions?
        get() = DsApiEnums.ShareDialogVersions.values().firstOrNull { it.name == shareDialogVersion }
        set(value) { shareDialogVersion = value?.name }

    // values() builds a fresh array on every call, so each read allocates that array and does a
    // linear scan over all constants.
    @get:JvmName("getSsoEmailCollectionMode")
    @set:JvmName("setSsoEmailCollectionMode")
    inline var ssoEmailCollectionModeEnum: DsApiEnums.EmailCollectionModeEnum?
        get() = DsApiEnums.EmailCollectionModeEnum.values().firstOrNull { it.name == ssoEmailCollectionMode }
        set(value) { ssoEmailCollectionMode = value?.name }

    // A new string-backed option follows the same shape: a String? constructor field, plus an
    // inline ...Enum view whose JvmName pair repeats the field's name.
    @get:JvmName("getUserNameVerification")
    @set:JvmName("setUserNameVerification")
    inline var userNameVerificationEnum: DsApiEnums.VerificationOptionEnum?
        get() = DsApiEnums.VerificationOptionEnum.values().firstOrNull { it.name == userNameVerification }
        set(value) { userNameVerification = value?.name }
}
