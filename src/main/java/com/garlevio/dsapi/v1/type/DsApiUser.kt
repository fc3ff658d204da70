/*
 * Holds one user's profile as mutable fields that default to zero, false or null, so an empty
 * instance can be created and then filled one field at a time. Three string fields,
 * displayNameFormat, gender and status, also have typed accessors. These convert between the
 * stored string and an enum constant by matching the constant's name. Only the string is stored,
 * so the raw value and the enum view cannot drift apart.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUser(
        @JvmField var id: Long = 0,
        @JvmField var userName: String? = null,
        @JvmField var email: String? = null,
        @JvmField var handle: String? = null,
        @JvmField var displayName: String? = null,
        @JvmField var fullName: String? = null,
        @JvmField var firstName: String? = null,
        @JvmField var lastName: String? = null,
        @JvmField var organizationName: String? = null,
        @JvmField var displayNameFormat: String? = null,
        @JvmField var status: String? = null,
        @JvmField var profileCompleted: Boolean = false,
        @JvmField var lastActivityDate: Date? = null,
        @JvmField var title: String? = null,
        @JvmField var location: String? = null,
        @JvmField var aboutMe: String? = null,
        @JvmField var gender: String? = null,
        @JvmField var birthday: Date? = null,
        @JvmField var age: Double = 0.0,
        @JvmField var followerCount: Int = 0,
        @JvmField var isPublic: Boolean = false,
        @JvmField var externalApiUserId: String? = null,
        @JvmField var managerUserId: Long = 0,
        @JvmField var timeZone: String? = null,
        @JvmField var selectedTimeZone: String? = null,
        @JvmField var pointBalance: Long = 0,
        @JvmField var unredeemedPoints: Long = 0,
        @JvmField var redeemedPoints: Long = 0,
        @JvmField var apiInfo: String? = null,
        @JvmField var hasPassword: Boolean = false,
        @JvmField var mustChangePassword: Boolean = false,
        @JvmField var createdDate: Date? = null,
        @JvmField var modifiedDate: Date? = null,
        @JvmField var isAccountVerified: Boolean = false,
        @JvmField var isEmailVerified: Boolean = false,
        @JvmField var canSubmitPosts: Boolean = false,
        @JvmField var canSharePosts: Boolean = false,
        @JvmField var canCommentPosts: Boolean = false,
        @JvmField var profileUrls: List<String>? = null,
        @JvmField var statistics: DsApiPostStatistics? = null,
        @JvmField var tags: Map<String, DsApiUserTag>? = null,
        @JvmField var badges: Map<String, DsApiUserBadge>? = null,
        @JvmField var address: DsApiUserAddress? = null,
        @JvmField var affiliations: List<DsApiUserAffiliation>? = null,
        @JvmField var divisions: List<DsApiDivision>? = null,
        @JvmField var channels: List<DsApiUserChannel>? = null,
        @JvmField var securityGroups: List<String>? = null,
        @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null,
        @JvmField var languages: List<String>? = null,
        @JvmField var primaryLanguage: String? = null,
        @JvmField var scheduleSettings: DsApiUserScheduleSettings? = null,
        @JvmField var canBroadcast: Boolean = false,
        @JvmField var postsRequireApproval: Boolean = false,
        @JvmField var isSso: Boolean = false,
        @JvmField var permissions: DsApiUserPermissions? = null,
        @JvmField var privileges: DsApiUserPrivileges? = null,
        @JvmField var identifiers: List<DsApiWhitelistIdentifiers>? = null,
        @JvmField var targets: List<DsApiTargetOverview>? = null,
        @JvmField var defaults: DsApiUserDefaults? = null,
        @JvmField var welcomeBannerDismissed: Boolean = false,
        @JvmField var phoneNumber: DsApiPhoneNumber? = null,
        @JvmField var theme: DsApiUserTheme? = null,
        @JvmField var employeeId: String? = null,
        @JvmField var employmentStartDate: Date? = null
) {
    // Scans every constant and returns the one whose name equals the stored string exactly, case
    // included. A null string, a name that differs only in case, or an unknown name all give null
    // rather than an exception.
    fun getDisplayNameFormat(): DsApiEnums.UserDisplayNameEnum? {
        for (udne: DsApiEnums.UserDisplayNameEnum in DsApiEnums.UserDisplayNameEnum.values()) {
            if (udne.name == displayNameFormat) return udne
        }
        return null
    }

    // Stores the constant's name, or null for a null argument, so a later getDisplayNameFormat
    // returns the same constant.
    fun setDisplayNameFormat(displayNameFormat: DsApiEnums.UserDisplayNameEnum?) {
        this.displayNameFormat = displayNameFormat?.name
    }

    // Same exact name match as getDisplayNameFormat, applied to the gender string; no match gives
    // null.
    fun getGender(): DsApiEnums.GenderEnum? {
        for (ge: DsApiEnums.GenderEnum in DsApiEnums.GenderEnum.values()) {
            if (ge.name == gender) return ge
        }
        return null
    }

    // Stores the enum's name; passing null clears the field.
    fun setGender(gender: DsApiEnums.GenderEnum?) {
        this.gender = gender?.name
    }

    // Exact name match against the status string; an unmatched or null status returns null.
    fun getStatus(): DsApiEnums.UserStatusEnum? {
        for (use: DsApiEnums.UserStatusEnum in DsApiEnums.UserStatusEnum.values()) {
            if (use.name == status) return use
        }
        return null
    }

    // Stores only the name, so the parcel code and any other reader of the field see the plain
    // string.
    fun setStatus(status: DsApiEnums.UserStatusEnum?) {
        this.status = status?.name
    }
}
