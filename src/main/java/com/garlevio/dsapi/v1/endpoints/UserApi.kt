package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiDivision
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiPostComments
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserAddress
import com.garlevio.dsapi.v1.type.DsApiUserAffiliation
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo
import com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings

import java.util.Date

/**
 * Builds requests for the User endpoints of the DsApi service.
 */
object UserApi {

    /**
     * `DELETE /user/{userId}/bookmarks/{bookmarkId}`
     * @return [DsApiSuccess]
     */
    fun deleteBookmark(
        userId: Long,
        bookmarkId: Long
    ): DsApiRequest<DsApiSuccess> {
        // Builds a DELETE with no parameters; both ids are interpolated straight into the path.
        return DsApiRequest
            .Builder(DsApiSuccess::class, "DELETE", "user/$userId/bookmarks/$bookmarkId", false)
            .build()
    }

    /**
     * `DELETE /user/{userId}/email`
     * @return [DsApiUser]
     */
    fun deleteEmail(
        userId: Long
    ): DsApiRequest<DsApiUser> {
        return DsApiRequest
            .Builder(DsApiUser::class, "DELETE", "user/$userId/email", false)
            .build()
    }

    /**
     * `DELETE /user/{userId}/bookmarks/posts/{postId}`
     * @return [DsApiSuccess]
     */
    fun deleteBookmarkedPost(
        userId: Long,
        postId: String
    ): DsApiRequest<DsApiSuccess> {
        // The postId is a String placed into the path as given, so any characters it contains
        // reach the path unchanged by this method.
        return DsApiRequest
            .Builder(DsApiSuccess::class, "DELETE", "user/$userId/bookmarks/posts/$postId", false)
            .build()
    }

    /**
     * `GET /user`
     * Gets the current user.
     * @return [DsApiUser]
     */
    fun getUsers(
        include: List<DsApiEnums.UserIncludesEnum>?
    ): DsApiRequest<DsApiUser> {
        // Parameters to send to the server
        val postBodyParams = mutableMapOf<String, Any?>()
        // A null list leaves the parameter out entirely, so the server applies its own default
        // includes.
        if (include != null) {
            // Each enum constant is sent by its Kotlin name, joined without spaces, so [A, B]
            // becomes "A,B"; renaming a constant changes the wire value. An empty list still sends
            // an empty "include" value rather than omitting the parameter.
            postBodyParams["include"] = include.joinToString(",") { it.name }
        }

        // Build the DsApiRequest
        return DsApiRequest
            .Builder(DsApiUser::class, "GET", "user", false)
            .putAllParameters(postBodyParams)
            .build()
    }

    /**
     * `GET /manage/user/{userId}/post/config`
     * Gets user mapping config for posts.
     * @return [DsApiManageUserPostConfig]
     */
    fun getManageUserPostConfig(
        userId: Long
    ): DsApiRequest<DsApiManageUserPostConfig> {
        return DsApiRequest
            .Builder(DsApiManageUserPostConfig::class, "GET", "manage/user/$userId/post/config", false)
            .build()
    }

    /**
     * `GET /user/{userId}`
     * Gets a user by ID.
     * @return [DsApiUser]
     */
    fun getUser(
        userId: Long,
        include: List<DsApiEnums.UserIncludesEnum>?
    ): DsApiRequest<DsApiUser> {
        // Parameters to send to the server
        val postBodyParams = mutableMapOf<String, Any?>()
        if (include != null) {
            // Same encoding as the current-user request: constant names joined by commas, omitted
            // when null, sent empty when the list is empty.
            postBodyParams["include"] = include.joinToString(",") { it.name }
        }

        // Build the DsApiRequest
        return DsApiRequest
            .Builder(DsApiUser::class, "GET", "user/$userId", false)
            .putAllParameters(postBodyParams)
            .build()
    }

    /**
     * `GET /user/{userId}/bookmarks`
     * Gets the user's bookmarks of the given types.
     * @return [DsApiUserBookmarks]
     */
    fun getUserBookmarks(
        userId: Long,
        types: List<DsApiEnums.BookmarkTypeEnum>
    ): DsApiRequest<DsApiUserBookmarks> {
        // Parameters to send to the server
        val postBodyParams = mutableMapOf<String, Any?>()
        // Types are required here, so the parameter is always present; an empty list sends an
        // empty "types" value.
        postBodyParams["types"] = types.joinToString(",") { it.name }

        // Build the DsApiRequest
        return DsApiRequest
            .Builder(DsApiUserBookmarks::class, "GET", "user/$userId/bookmarks", false)
            .putAllParameters(postBodyParams)
            .build()
    }

    /**
     * `GET /user/{userId}/comments`
     * Gets a list of comments that this user has made.
     * @return [DsApiPostComments]
     */
    fun getUserComments(
        userId: Long,
        skip: Int?,
        take: Int?,
        include: List<String>?
    ): DsApiRequest<DsApiPostComments> {
        // Parameters to send to the server
        val postBodyParams = mutableMapOf<String, Any?>()
        // Paging values are sent only when given; zero is a real value and is sent, unlike null.
        if (skip != null) {
            postBodyParams["skip"] = skip
        }
        if (take != null) {
            postBodyParams["take"] = take
        }
        if (include != null) {
            // These includes are plain strings joined as-is, so a value that itself contains a
            // comma splits into two on the server side of the list.
            postBodyParams["include"] = include.joinToString(",")
        }

        // Build the DsApiRequest
        return DsApiRequest
            .Builder(DsApiPostComments::class, "GET", "user/$userId/comments", false)
            .putAllParameters(postBodyParams)
            .build()
    }

    /**
     * `GET /user/{userId}/notifications/preferences`
     * Get user's notification preferences
     * @return [DsApiUserNotificationPreferences]
     */
    fun getUserNotificationPreferences(
        userId: Long
    ): DsApiRequest<DsApiUserNotificationPreferences> {
        return DsApiRequest
            .Builder(DsApiUserNotificationPreferences::class, "GET", "user/$userId/notifications/preferences", false)
            .build()
    }

    /**
     * `GET /user/{userId}/organization/counts`
     * Gets the organization report counts for a user.
     * @return [DsApiUserOrgReportCounts]
     */
    fun getUserOrgReportCounts(
        userId: Long
    ): DsApiRequest<DsApiUserOrgReportCounts> {
        return DsApiRequest
            .Builder(DsApiUserOrgReportCounts::class, "GET", "user/$userId/organization/counts", false)
            .build()
    }

    /**
     * `GET /manage/user/{userId}/permissions`
     * Gets user permission info.
     * @return [DsApiUserPermissionsInfo]
     */
    fun getUserPermissionsInfo(
        userId: Long
    ): DsApiRequest<DsApiUserPermissionsInfo> {
        return DsApiRequest
            .Builder(DsApiUserPermissionsInfo::class, "GET", "manage/user/$userId/permissions", false)
            .build()
    }

    /**
     * `GET /user/{userId}/posts/approved`
     * Gets a list of posts that this user has approved for posting.
     * @return [DsApiPostsWithSocialComments]
     */
    fun getUserApprovedPosts(
        userId: Long,
        include: List<DsApiEnums.PostIncludesEnum>?,
        skip: Int?,
        take: Int?
    ): DsApiRequest<DsApiPostsWithSocialComments> {
        // Parameters to send to the server
        val postBodyParams = mutableMapOf<String, Any?>()
        // Same include encoding as the user requests; order among include, skip and take does not
        // matter because they go into one map.
        if (include != null) {
            postBodyParams["include"] = include.joinToString(",") { it.name }
        }
        if (skip != null) {
            postBodyParams["skip"] = skip
        }
        if (take != null) {
            postBodyParams["take"] = take
        }

        // Build the DsApiRequest
        return DsApiRequest
            .Builder(DsApiPostsWithSocialComments::class, "GET", "user/$userId/posts/approved", false)
            .putAllParameters(postBodyParams)
            .build()
    }

    /**
     * `GET /user/{userId}/profile`
     * Gets a combined user profile object.
     * @return [DsApiProfile]
     */
    fun getProfile(
        userId: Long
    ): DsApiRequest<DsApiProfile> {
        return DsApiRequest
            .Builder(DsApiProfile::class, "GET", "user/$userId/profile", false)
            .build()
    }

    /**
     * `GET /user/{userId}/rankings`
     * Gets the user's leaderboard information.
     * @return [DsApiUserLeaderboards]
     */
    fun getUserLeaderboards(
        userId: Long
    ): DsApiRequest<DsApiUserLeaderboards> {
        return DsApiRequest
            .Builder(DsApiUserLeaderboards::class, "GET", "user/$userId/rankings", false)
            .build()
    }

    /**
     * `POST /user/{userId}/notifications/preferences`
     * Updates the user's notification and SMS subscription preferences.
     * Notification preferences are posted as a map from notification type to subscription preference.
     * @return [DsApiUserNotificationPreferences]
     */
    fun updateNotificationPreferences(
        userId: Long,
        preferences: Map<String, Boolean>?,
        subscribeToSms: Boolean?,
        smsPhoneNumber: String?,
        smsReturnUrl: String?,
        subscribeToEmails: Boolean?,
        subscribeToDigests: Boolean?,
        subscribeToShareFollowup: Boolean?
    ): DsApiRequest<DsApiUserNotificationPreferences> {
        // Parameters to send to the server
        val postBodyParams = mutableMapOf<String, Any?>()
        if (preferences != null) {
            // The map is passed whole as a nested value rather than flattened, so its
            // serialization depends on how the request builder encodes maps.
            postBodyParams["preferences"] = preferences
        }
        // Each preference flag is optional; false is sent and differs from null, which leaves that
        // setting untouched by this request.
        if (subscribeToSms != null) {
            postBodyParams["subscribeToSms"] = subscribeToSms
        }
        if (smsPhoneNumber != null) {
            postBodyParams["smsPhoneNumber"] = smsPhoneNumber
        }
        if (smsReturnUrl != null) {
            postBodyParams["smsReturnUrl"] = smsReturnUrl
        }
        if (subscribeToEmails != null) {
            postBodyParams["subscribeToEmails"] = subscribeToEmails
        }
        if (subscribeToDigests != null) {
            postBodyParams["subscribeToDigests"] = subscribeToDigests
        }
        if (subscribeToShareFollowup != null) {
            postBodyParams["subscribeToShareFollowup"] = subscribeToShareFollowup
        }

        // Build the DsApiRequest
        return DsApiRequest
            .Builder(DsApiUserNotificationPreferences::class, "POST", "user/$userId/notifications/preferences", false)
            .putAllParameters(postBodyParams)
            .build()
    }

    /**
     * `POST /user/{userId}/bookmarks`
     * Adds a bookmark for this user.
     * @return [DsApiSuccess]
     */
    fun addBookmark(
        userId: Long,
        type: DsApiEnums.BookmarkTypeEnum,
        postId: String?,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiRequest<DsApiSuccess> {
        // Parameters to send to the server
        val postBodyParams = mutableMapOf<String, Any?>()
        // The bookmark type is required and always sent by enum name; the optional fields below
        // are added only when non-null.
        postBodyParams["type"] = type.name
        if (postId != null) {
            postBodyParams["postId"] = postId
        }
        if (activitySource != null) {
            postBodyParams["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            postBodyParams["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            postBodyParams["activityDetail"] = activityDetail
        }

        // Build the DsApiRequest
        return DsApiRequest
            .Builder(DsApiSuccess::class, "POST", "user/$userId/bookmarks", false)
            .putAllParameters(postBodyParams)
            .build()
    }

    /**
     * `POST /user/{userId}/defaultsharingchannels`
     * Set a user's default sharing channels.
     * @return [DsApiSuccess]
     */
    fun setDefaultSharingChannels(
        userId: Long,
        userChannelIds: List<Long>?
    ): DsApiRequest<DsApiSuccess> {
        // Parameters to send to the server
        val postBodyParams = mutableMapOf<String, Any?>()
        if (userChannelIds != null) {
            // Channel ids are sent as one comma-joined string, e.g. [3, 7] becomes "3,7"; an empty
            // list sends an empty string rather than no parameter.
            postBodyParams["userChannelIds"] = userChannelIds.joinToString(",")
        }

        // Build the DsApiRequest
        return DsApiRequest
            .Builder(DsApiSuccess::class, "POST", "user/$userId/defaultsharingchannels", false)
            .putAllParameters(postBodyParams)
            .build()
    }

    /**
     * `POST /directory/search`
     * Search the directory for a user using various fields.
     * @return [DsApiDirectoryUsers]
     */
    fun searchDirectory(
        term: String,
        searchType: DsApiEnums.UserDirectorySearchType?,
        skip: Int?,
        take: Int?
    ): DsApiRequest<DsApiDirectoryUsers> {
        // Parameters to send to the server
        val postBodyParams = mutableMapOf<String, Any?>()
        // The term is always sent, even when empty, since it is not checked here.
        postBodyParams["term"] = term
        if (searchType != null) {
            postBodyParams["searchType"] = searchType.name
        }
        if (skip != null) {
            postBodyParams["skip"] = skip
        }
        if (take != null) {
            postBodyParams["take"] = take
        }

        // Build the DsApiRequest
        return DsApiRequest
            .Builder(DsApiDirectoryUsers::class, "POST", "directory/search", false)
            .putAllParameters(postBodyParams)
            .build()
    }

    /**
     * `POST /user/{userId}/removechannel/{channelId}`
     * Removes the user from a channel by channel ID.
     * @return [DsApiSuccess]
     */
    fun removeFromChannel(
        userId: Long,
        channelId: Long,
        userChannelIds: List<Long>?,
        activitySource: DsApiEnums.UserActivitySourceEnum?
    ): DsApiRequest<DsApiSuccess> {
        // Parameters to send to the server
        val postBodyParams = mutableMapOf<String, Any?>()
        if (userChannelIds != null) {
            // These ids go in the body while channelId is in the path; both can be sent in one
            // request.
            postBodyParams["userChannelIds"] = userChannelIds.joinToString(",")
        }
        if (activitySource != null) {
            postBodyParams["activitySource"] = activitySource.name
        }

        // Build the DsApiRequest
        return DsApiRequest
            .Builder(DsApiSuccess::class, "POST", "user/$userId/removechannel/$channelId", false)
            .putAllParameters(postBodyParams)
            .build()
    }

    /**
     * `POST /user/{userId}`
     * Updates the given user; only non-null fields are sent.
     * @return [DsApiUser]
     */
    fun updateUser(
        userId: Long,
        address: DsApiUserAddress?,
        affiliations: List<DsApiUserAffiliation>?,
        apiInfo: String?,
        birthday: Date?,
        divisions: List<DsApiDivision>?,
        email: String?,
        externalApiUserId: String?,
        firstName: String?,
        gender: DsApiEnums.GenderEnum?,
        languages: List<String>?,
        lastName: String?,
        location: String?,
        managerUserId: Long?,
        phoneNumber: DsApiPhoneNumber?,
        primaryLanguage: String?,
        profileUrls: List<String>?,
        timeZone: String?,
        title: String?,
        scheduleSettings: DsApiUserScheduleSettings?
    ): DsApiRequest<DsApiUser> {
        // Parameters to send to the server
        val postBodyParams = mutableMapOf<String, Any?>()
        // Only non-null fields are added, so passing null keeps the server's current value; there
        // is no way here to clear a field by sending null.
        if (address != null) {
            postBodyParams["address"] = address
        }
        if (affiliations != null) {
            postBodyParams["affiliations"] = affiliations
        }
        if (apiInfo != null) {
            postBodyParams["apiInfo"] = apiInfo
        }
        if (birthday != null) {
            // The Date is stored as an object, so its wire format depends on the request builder's
            // serializer, not on this method.
            postBodyParams["birthday"] = birthday
        }
        if (divisions != null) {
            postBodyParams["divisions"] = divisions
        }
        if (email != null) {
            postBodyParams["email"] = email
        }
        if (externalApiUserId != null) {
            postBodyParams["externalApiUserId"] = externalApiUserId
        }
        if (firstName != null) {
            postBodyParams["firstName"] = firstName
        }
        if (gender != null) {
            // Gender is sent by enum constant name, not by the object.
            postBodyParams["gender"] = gender.name
        }
        if (languages != null) {
            // Unlike affiliations and divisions, which are passed as lists, languages and profile
            // URLs are flattened to comma-joined strings; a URL containing a comma would not
            // round-trip.
            postBodyParams["languages"] = languages.joinToString(",")
        }
        if (lastName != null) {
            postBodyParams["lastName"] = lastName
        }
        if (location != null) {
            postBodyParams["location"] = location
        }
        if (managerUserId != null) {
            postBodyParams["managerUserId"] = managerUserId
        }
        if (phoneNumber != null) {
            postBodyParams["phoneNumber"] = phoneNumber
        }
        if (primaryLanguage != null) {
            postBodyParams["primaryLanguage"] = primaryLanguage
        }
        if (profileUrls != null) {
            postBodyParams["profileUrls"] = profileUrls.joinToString(",")
        }
        if (timeZone != null) {
            postBodyParams["timeZone"] = timeZone
        }
        if (title != null) {
            postBodyParams["title"] = title
        }
        if (scheduleSettings != null) {
            postBodyParams["scheduleSettings"] = scheduleSettings
        }

        // Build the DsApiRequest
        return DsApiRequest
            .Builder(DsApiUser::class, "POST", "user/$userId", false)
            .putAllParameters(postBodyParams)
            .build()
    }

    /**
     * `PUT /user/{userId}/profileimage`
     * Upload an image file to be used as your profile image.
     * @return [DsApiSuccess]
     */
    fun uploadProfileImage(
        userId: Long,
        imageData: ByteArray,
        contentType: String
    ): DsApiRequest<DsApiSuccess> {
        // The image is sent as a raw binary body with the caller's content type instead of form
        // parameters; no size or type check happens here.
        return DsApiRequest
            .Builder(DsApiSuccess::class, "PUT", "user/$userId/profileimage", false)
            .setBinary(imageData, contentType)
            .build()
    }
}
