package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums.ApprovalStateEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleBylineTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.DisplayModeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.FeedCommentVisibilityStatusEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.PostIncludesEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.PostNotificationTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ProviderReactionTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ScheduleTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ShortUrlTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.TranslationItemEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.TrendingTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivitySourceEnum
import com.garlevio.dsapi.v1.type.DsApiGalleryImageInfo
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostAuthor
import com.garlevio.dsapi.v1.type.DsApiPostComment
import com.garlevio.dsapi.v1.type.DsApiPostImport
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiPostTag
import com.garlevio.dsapi.v1.type.DsApiPostTranslation
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared
import com.garlevio.dsapi.v1.type.DsApiPosts
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts
import com.garlevio.dsapi.v1.type.DsApiShortenUrl
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts
import java.util.Date

/**
 * Each function only builds a request description: it collects non-null arguments into a parameter
 * map, hands them to the builder, and returns it without sending anything. Keys are the server's
 * field names, and enums are sent by name.
 */
object PostApi {
    /**
     * Gets a post by id
     * @param id Post Id
     * @param include List of comma delimited post elements to include in the response object
     * @param userId The user id to return information for
     */
    fun getPost(
        id: String,
        include: List<PostIncludesEnum>?,
        userId: Long?
    ): DsApiRequest<DsApiPost> {
        val parameters = mutableMapOf<String, Any>()
        // The post id is inserted into the path as given, with no encoding in this code. An id
        // with "/" or "?" changes the URL.
        val builder = DsApiRequest.Builder(DsApiPost::class, "GET", "post/$id", false)
        // Include flags are sent as their enum names joined with commas. Null leaves the key out,
        // while an empty list sends an empty string.
        if (include != null) parameters["include"] = include.joinToString(","){it.name}
        if (userId != null) parameters["userId"] = userId
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Gets the list of users who have shared this post
     * @param id Post Id
     * @param skip How many results to skip
     * @param take How many results to return
     */
    fun getPostSharingUsers(
        id: String,
        skip: Int?,
        take: Int?
    ): DsApiRequest<DsApiPostUsersShared> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiPostUsersShared::class, "GET", "post/$id/shares/users", false)
        if (skip != null) parameters["skip"] = skip
        if (take != null) parameters["take"] = take
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Gets post list by ids
     * @param ids List of Post Ids
     * @param include List of comma delimited post elements to include in the response object
     * @param userId The user id to return information for
     */
    fun getPosts(
        ids: List<String>,
        include: List<PostIncludesEnum>? = null,
        userId: Long? = null
    ): DsApiRequest<DsApiPosts> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiPosts::class, "GET", "posts", false)
        // The ids are always sent, joined with commas, for example ["a","b"] becomes "a,b". An
        // empty list sends an empty string, and ids containing commas would be split on the
        // receiving side.
        parameters["ids"] = ids.joinToString(",")
        if (include != null) parameters["include"] = include.joinToString(","){it.name}
        if (userId != null) parameters["userId"] = userId
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Gets a list of public posts on the account
     * @param include List of comma delimited post elements to include in the response object
     * @param idsOnly Asks for the result to be just the Ids and display order.
     * @param skip How many results to skip
     * @param take How many results to return
     */
    fun getPublicPosts(
        include: List<PostIncludesEnum>?,
        idsOnly: Boolean?,
        skip: Int?,
        take: Int?
    ): DsApiRequest<DsApiPostStream> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiPostStream::class, "GET", "posts/public", false)
        if (include != null) parameters["include"] = include.joinToString(","){it.name}
        // When idsOnly is true, the stream is asked for ids and display order only, so include
        // flags may have no visible effect.
        if (idsOnly != null) parameters["idsOnly"] = idsOnly
        if (skip != null) parameters["skip"] = skip
        if (take != null) parameters["take"] = take
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Gets a list of recommended posts
     * @param take How many posts should be returned
     * @param after PostId to paginate from; the next posts returned would appear after this post
     * @param include List of comma delimited post elements to include in the response object
     */
    fun getRecommendedPosts(
        take: Int?,
        after: String?,
        include: List<PostIncludesEnum>?
    ): DsApiRequest<DsApiRecommendedPosts> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiRecommendedPosts::class, "GET", "posts/recommended", false)
        if (take != null) parameters["take"] = take
        // "after" is a post id cursor. Paging continues from the last id received rather than by
        // skip count.
        if (after != null) parameters["after"] = after
        if (include != null) parameters["include"] = include.joinToString(","){it.name}
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Returns the list of currently trending posts for a specified trending type.
     * @param trendingType trendingType to be used in calculating the trending posts
     * @param skip How many posts to skip
     * @param take How many posts to return
     * @param include List of comma delimited post elements to include in the response object
     */
    fun getTrendingPosts(
        trendingType: TrendingTypeEnum?,
        skip: Int?,
        take: Int?,
        include: List<PostIncludesEnum>?
    ): DsApiRequest<DsApiTrendingPosts> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiTrendingPosts::class, "GET", "posts/trending", false)
        // The trending type goes out as its enum name. When it is null, the server's default
        // applies.
        if (trendingType != null) parameters["trendingType"] = trendingType.name
        if (skip != null) parameters["skip"] = skip
        if (take != null) parameters["take"] = take
        if (include != null) parameters["include"] = include.joinToString(","){it.name}
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Signals that the upload for a video is ready to be processed.
     * @param id Post Id
     * @param ticket Upload ticket
     * @param width Video Exact Width
     * @param height Video Exact height
     * @param mimeType The mime type of the video
     * @param duration The length of the video
     */
    fun completeVideoUpload(
        id: String,
        ticket: String,
        width: Int?,
        height: Int?,
        mimeType: String,
        duration: Long?
    ): DsApiRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiSuccess::class, "POST", "post/$id/completevideo", false)
        // The ticket and mime type are required and always sent, while the dimensions and duration
        // are optional. The ticket is expected to come from the response of startPostVideoUpload
        // for the same post.
        parameters["ticket"] = ticket
        if (width != null) parameters["width"] = width
        if (height != null) parameters["height"] = height
        parameters["mimeType"] = mimeType
        if (duration != null) parameters["duration"] = duration
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Creates a new post
     * @param description Post description
     * @param tagLine Post Sub Title
     * @param content Post Content
     * @param creatorComments Creator's comments
     * @param location Post Location
     * @param permaLink Permanent link for the post
     * @param internalDiscussionsEnabled Describes whether internal discussions are enabled
     * @param isLikeable Describes whether the post can be liked
     * @param title Post title
     * @param memberVideoUrl Video url for embedding
     * @param postType Specifies the type of post
     * @param postBylineType Specifies the type of post byline
     * @param provider The name of the source of the post data
     * @param approvalState Specifies the content approval state
     * @param displayMode Specifies the display mode
     * @param sharable Describes whether the post is sharable or not
     * @param startDate Specifies the effective start date
     * @param endDate Specifies the effective end date
     * @param eventStartDate Specifies the event start date
     * @param eventEndDate Specifies the event end date
     * @param providerTimeStamp Specifies the original post timestamp from the provider
     * @param suggestedShareText Specifies suggested share text of the post
     * @param shortSuggestedShareText Specifies short suggested share text of the post
     * @param sharePoints Amount of points to credit users for sharing the post
     * @param clickPoints Amount of points to credit users for having their link clicked
     * @param providerPostId provider Post Id that originally inserted the post
     * @param classification Specifies the classification or category of this post
     * @param shareWithImages Describes whether the post content is shared with associated images
     * @param shareImagesOnly Describes whether only images are shared
     * @param links Post links
     * @param tags Post tags
     * @param largeImageAssetId ImageId set on the post for the post image
     * @param language Language code identifier
     * @param documents List of documents to place on the post
     * @param author Author information
     * @param creatorId The creatorId to create the post on behalf of
     * @param displayCreator Whether the original post creator is displayed
     * @param categoryIds Id list of categories to assign to the post
     * @param targetIds Id list of targetIds to assign to the post
     * @param imageGallery List of images for the post
     */
    fun createPost(
        description: String?,
        tagLine: String?,
        content: String?,
        creatorComments: String?,
        location: String?,
        permaLink: String?,
        internalDiscussionsEnabled: Boolean?,
        isLikeable: Boolean?,
        title: String,
        memberVideoUrl: String?,
        postType: ArticleTypeEnum?,
        postBylineType: ArticleBylineTypeEnum?,
        provider: String?,
        approvalState: ApprovalStateEnum?,
        displayMode: DisplayModeEnum?,
        sharable: Boolean?,
        startDate: Date?,
        endDate: Date?,
        eventStartDate: Date?,
        eventEndDate: Date?,
        providerTimeStamp: Date?,
        suggestedShareText: String?,
        shortSuggestedShareText: String?,
        sharePoints: Int?,
        clickPoints: Int?,
        providerPostId: String?,
        classification: String?,
        shareWithImages: Boolean?,
        shareImagesOnly: Boolean?,
        links: List<DsApiPostLinkInfo>?,
        tags: List<DsApiPostTag>?,
        largeImageAssetId: String?,
        language: String?,
        documents: List<String>?,
        author: DsApiPostAuthor?,
        creatorId: Long?,
        displayCreator: Boolean?,
        categoryIds: List<Long>?,
        targetIds: List<Long>?,
        imageGallery: List<DsApiGalleryImageInfo>?
    ): DsApiRequest<DsApiPost> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiPost::class, "POST", "post", false)
        if (description != null) parameters["description"] = description
        if (tagLine != null) parameters["tagLine"] = tagLine
        if (content != null) parameters["content"] = content
        if (creatorComments != null) parameters["creatorComments"] = creatorComments
        if (location != null) parameters["location"] = location
        if (permaLink != null) parameters["permaLink"] = permaLink
        if (internalDiscussionsEnabled != null) parameters["internalDiscussionsEnabled"] = internalDiscussionsEnabled
        if (isLikeable != null) parameters["isLikeable"] = isLikeable
        // The title is the only field this request always carries. Every other field is added only
        // when it is non-null, so a null argument means the key is absent rather than sent as
        // null.
        parameters["title"] = title
        if (memberVideoUrl != null) parameters["memberVideoUrl"] = memberVideoUrl
        if (postType != null) parameters["postType"] = postType.name
        if (postBylineType != null) parameters["postBylineType"] = postBylineType.name
        if (provider != null) parameters["provider"] = provider
        if (approvalState != null) parameters["approvalState"] = approvalState.name
        if (displayMode != null) parameters["displayMode"] = displayMode.name
        if (sharable != null) parameters["sharable"] = sharable
        // Dates are put in the map as Date objects, and their formatting is decided by the request
        // builder. The same holds for every Date parameter in this object.
        if (startDate != null) parameters["startDate"] = startDate
        if (endDate != null) parameters["endDate"] = endDate
        if (eventStartDate != null) parameters["eventStartDate"] = eventStartDate
        if (eventEndDate != null) parameters["eventEndDate"] = eventEndDate
        if (providerTimeStamp != null) parameters["providerTimeStamp"] = providerTimeStamp
        if (suggestedShareText != null) parameters["suggestedShareText"] = suggestedShareText
        if (shortSuggestedShareText != null) parameters["shortSuggestedShareText"] = shortSuggestedShareText
        if (sharePoints != null) parameters["sharePoints"] = sharePoints
        if (clickPoints != null) parameters["clickPoints"] = clickPoints
        if (providerPostId != null) parameters["providerPostId"] = providerPostId
        if (classification != null) parameters["classification"] = classification
        if (shareWithImages != null) parameters["shareWithImages"] = shareWithImages
        if (shareImagesOnly != null) parameters["shareImagesOnly"] = shareImagesOnly
        // Links, tags, author and gallery entries are passed as objects rather than joined into
        // strings. Their encoding is left to the request builder, while id and document lists
        // below are flattened to comma-separated text.
        if (links != null) parameters["links"] = links
        if (tags != null) parameters["tags"] = tags
        if (largeImageAssetId != null) parameters["largeImageAssetId"] = largeImageAssetId
        if (language != null) parameters["language"] = language
        // Document ids are joined with commas, so an id that itself contains a comma would be
        // split in two on the receiving side.
        if (documents != null) parameters["documents"] = documents.joinToString(",")
        if (author != null) parameters["author"] = author
        if (creatorId != null) parameters["creatorId"] = creatorId
        if (displayCreator != null) parameters["displayCreator"] = displayCreator
        // The numeric ids are joined in list order. An empty list sends an empty string, while
        // null leaves the key out entirely, so callers can distinguish "clear" from "leave
        // unchanged" only if the server treats those two cases differently.
        if (categoryIds != null) parameters["categoryIds"] = categoryIds.joinToString(",")
        if (targetIds != null) parameters["targetIds"] = targetIds.joinToString(",")
        if (imageGallery != null) parameters["imageGallery"] = imageGallery
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Excludes a post from a member
     * @param id Post Id
     */
    fun excludePost(
        id: String
    ): DsApiRequest<DsApiSuccess> {
        // No parameters are sent. The acting member is whoever the request is authenticated as.
        val builder = DsApiRequest.Builder(DsApiSuccess::class, "POST", "post/$id/exclude", false)
        return builder.build()
    }

    /**
     * Does an API URL post import
     * @param url The url to import
     * @param userId The user id to perform the import operation as
     * @param sourceId SourceId to be used for the post
     * @param persist Does the post need to be persisted to the server
     * @param publish Set the post to actively display
     * @param imageUrl Sets the post image with this image
     * @param title Sets the post title
     */
    fun importPost(
        url: String,
        userId: Long?,
        sourceId: Long?,
        persist: Boolean?,
        publish: Boolean?,
        imageUrl: String?,
        title: String?
    ): DsApiRequest<DsApiPostImport> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiPostImport::class, "POST", "post/import", false)
        // The url is the only required field. The flags are sent only when non-null, so an omitted
        // persist or publish uses the server default.
        parameters["url"] = url
        if (userId != null) parameters["userId"] = userId
        if (sourceId != null) parameters["sourceId"] = sourceId
        if (persist != null) parameters["persist"] = persist
        if (publish != null) parameters["publish"] = publish
        if (imageUrl != null) parameters["imageUrl"] = imageUrl
        if (title != null) parameters["title"] = title
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Saves a post
     * @param author Author information
     * @param title Post title
     * @param description Post description
     * @param content Post Content
     * @param sharable Describes whether the post is sharable or not
     * @param permaLink Permanent link for the post
     * @param memberVideoUrl Video url for embedding
     * @param approvalState Specifies the content approval state
     * @param displayMode Specifies the display mode
     * @param startDate Specifies the effective start date
     * @param endDate Specifies the effective end date
     * @param largeImageAssetId ImageId set on the post for the post image
     * @param language Language code identifier
     * @param provider The name of the source of the post data
     * @param providerPostId provider Post Id that originally inserted the post
     * @param providerTimeStamp Specifies the original post timestamp from the provider
     * @param classification Specifies the classification or category of this post
     * @param categoryIds Id list of categories to assign to the post
     * @param targetIds Id list of targetIds to assign to the post
     * @param documents List of documents to place on the post
     * @param imageGallery List of images for the post
     * @param autoNotificationTypes List of notification types, sent comma separated
     */
    fun managePost(
        author: DsApiPostAuthor?,
        title: String,
        description: String?,
        content: String?,
        sharable: Boolean?,
        permaLink: String?,
        memberVideoUrl: String?,
        approvalState: ApprovalStateEnum?,
        displayMode: DisplayModeEnum?,
        startDate: Date?,
        endDate: Date?,
        largeImageAssetId: String?,
        language: String?,
        provider: String?,
        providerPostId: String?,
        providerTimeStamp: Date?,
        classification: String?,
        categoryIds: List<Long>?,
        targetIds: List<Long>?,
        documents: List<String>?,
        imageGallery: List<DsApiGalleryImageInfo>?,
        autoNotificationTypes: List<PostNotificationTypeEnum>?
    ): DsApiRequest<DsApiPost> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiPost::class, "POST", "manage/post", false)
        if (author != null) parameters["author"] = author
        // The title is always sent. All other fields are included only when they are non-null.
        parameters["title"] = title
        if (description != null) parameters["description"] = description
        if (content != null) parameters["content"] = content
        if (sharable != null) parameters["sharable"] = sharable
        if (permaLink != null) parameters["permaLink"] = permaLink
        if (memberVideoUrl != null) parameters["memberVideoUrl"] = memberVideoUrl
        if (approvalState != null) parameters["approvalState"] = approvalState.name
        if (displayMode != null) parameters["displayMode"] = displayMode.name
        if (startDate != null) parameters["startDate"] = startDate
        if (endDate != null) parameters["endDate"] = endDate
        if (largeImageAssetId != null) parameters["largeImageAssetId"] = largeImageAssetId
        if (language != null) parameters["language"] = language
        if (provider != null) parameters["provider"] = provider
        if (providerPostId != null) parameters["providerPostId"] = providerPostId
        if (providerTimeStamp != null) parameters["providerTimeStamp"] = providerTimeStamp
        if (classification != null) parameters["classification"] = classification
        if (categoryIds != null) parameters["categoryIds"] = categoryIds.joinToString(",")
        if (targetIds != null) parameters["targetIds"] = targetIds.joinToString(",")
        // Like categoryIds and targetIds, this list is flattened to comma-separated text, while
        // the gallery on the next line is passed as a list of objects.
        if (documents != null) parameters["documents"] = documents.joinToString(",")
        if (imageGallery != null) parameters["imageGallery"] = imageGallery
        // Notification types are sent as enum names joined with commas, for example two types
        // become "A,B" using their declared names.
        if (autoNotificationTypes != null) parameters["autoNotificationTypes"] = autoNotificationTypes.joinToString(","){it.name}
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Adds a reaction
     * @param id Post Id
     * @param userActivitySource Where the activity takes place
     * @param userActivityReason The reason the activity is being performed
     * @param activityDetail Additional detail around why an activity was done
     * @param reactionType Type of reaction to add
     * @param userChannelIds List of userChannelIds
     * @param comment Comment added to a reaction
     * @param userId The user id to perform the operation for
     */
    fun addReaction(
        id: String,
        userActivitySource: UserActivitySourceEnum?,
        userActivityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        reactionType: ProviderReactionTypeEnum,
        userChannelIds: List<Long>,
        comment: String?,
        userId: Long?
    ): DsApiRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        // The reaction type is part of the path, not a parameter, and uses the enum's string form,
        // which is its name unless the enum overrides toString. Each reaction type is therefore a
        // distinct URL under the same post.
        val builder = DsApiRequest.Builder(DsApiSuccess::class, "POST", "post/$id/reaction/$reactionType", false)
        // The activity source and reason go out as "activitySource" and "activityReason", without
        // the "user" prefix the Kotlin parameters carry.
        if (userActivitySource != null) parameters["activitySource"] = userActivitySource.name
        if (userActivityReason != null) parameters["activityReason"] = userActivityReason.name
        if (activityDetail != null) parameters["activityDetail"] = activityDetail
        // The channel ids are required and always sent. An empty list joins to an empty string, so
        // the key is still present with no value rather than being left out. For example, ids 3
        // and 7 become "3,7".
        parameters["userChannelIds"] = userChannelIds.joinToString(",")
        if (comment != null) parameters["comment"] = comment
        if (userId != null) parameters["userId"] = userId
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Shares a post
     * @param id Post Id
     * @param userActivitySource Where the activity takes place
     * @param userActivityReason The reason the activity is being performed
     * @param activityDetail Additional detail around why an activity was done
     * @param visibility Visibility status of the share
     * @param shareDelaySeconds Number of seconds to delay the share
     * @param scheduleType The type of sharing schedule for the sharing request
     * @param requestedShareDates List of sharing request dates for the share request
     * @param userChannelIds List of userChannelIds to share to
     * @param comment Comment added to the share
     * @param userId The user id to perform the operation for
     */
    fun sharePost(
        id: String,
        userActivitySource: UserActivitySourceEnum?,
        userActivityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        visibility: FeedCommentVisibilityStatusEnum?,
        shareAfterDate: Date?,
        shareDelaySeconds: Int?,
        scheduleType: ScheduleTypeEnum?,
        requestedShareDates: List<Date?>?,
        userChannelIds: List<Long>,
        comment: String?,
        userId: Long?
    ): DsApiRequest<DsApiPostComment> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiPostComment::class, "POST", "post/$id/share", false)
        if (userActivitySource != null) parameters["activitySource"] = userActivitySource.name
        if (userActivityReason != null) parameters["activityReason"] = userActivityReason.name
        if (activityDetail != null) parameters["activityDetail"] = activityDetail
        if (visibility != null) parameters["visibility"] = visibility.name
        if (shareAfterDate != null) parameters["shareAfterDate"] = shareAfterDate
        if (shareDelaySeconds != null) parameters["shareDelaySeconds"] = shareDelaySeconds
        // The schedule type travels under the key "shareType", not "scheduleType", so a server or
        // test that looks for the parameter must use that name.
        if (scheduleType != null) parameters["shareType"] = scheduleType.name
        // The dates are passed as a list of Date objects rather than a joined string, so their
        // wire form is whatever the request builder produces for a list.
        if (requestedShareDates != null) parameters["requestedShareDates"] = requestedShareDates
        // As with reactions, the channel ids are always sent. An empty list yields an empty string
        // rather than an absent key.
        parameters["userChannelIds"] = userChannelIds.joinToString(",")
        if (comment != null) parameters["comment"] = comment
        if (userId != null) parameters["userId"] = userId
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Shortens a post url
     * @param id Post Id
     * @param userActivitySource Where the activity takes place
     * @param userActivityReason The reason the activity is being performed
     * @param activityDetail Additional detail around why an activity was done
     * @param email Sends the shortened url in an email
     * @param cutAndPaste Whether the user cut and pasted the shortened url
     * @param urlType Determines how to shorten the url
     * @param userChannelIds List of userChannelIds for sending the url
     * @param comment Comment added to the request
     * @param userId The user id to perform the operation for
     */
    fun shortenPostUrl(
        id: String,
        userActivitySource: UserActivitySourceEnum?,
        userActivityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        email: Boolean?,
        cutAndPaste: Boolean?,
        urlType: ShortUrlTypeEnum?,
        userChannelIds: List<Long>,
        comment: String?,
        userId: Long?
    ): DsApiRequest<DsApiShortenUrl> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiShortenUrl::class, "POST", "post/$id/shorten", false)
        if (userActivitySource != null) parameters["activitySource"] = userActivitySource.name
        if (userActivityReason != null) parameters["activityReason"] = userActivityReason.name
        if (activityDetail != null) parameters["activityDetail"] = activityDetail
        if (email != null) parameters["email"] = email
        if (cutAndPaste != null) parameters["cutAndPaste"] = cutAndPaste
        if (urlType != null) parameters["urlType"] = urlType.name
        // The channel ids are always sent, even when empty, in which case the value is an empty
        // string.
        parameters["userChannelIds"] = userChannelIds.joinToString(",")
        if (comment != null) parameters["comment"] = comment
        if (userId != null) parameters["userId"] = userId
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Starts the upload for a post video.
     * @param id Post Id
     * @param contentType Content type of the video file
     * @param contentLength Content Length of the video file
     */
    fun startPostVideoUpload(
        id: String,
        contentType: String,
        contentLength: Long?
    ): DsApiRequest<DsApiStartUploadPostVideo> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiStartUploadPostVideo::class, "POST", "post/$id/startvideo", false)
        // The content type is required. The content length is sent only when it is known.
        parameters["contentType"] = contentType
        if (contentLength != null) parameters["contentLength"] = contentLength
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Translates a post
     * @param id Post Id
     * @param include The elements in the post to translate
     */
    fun translatePost(
        id: String,
        include: List<TranslationItemEnum>
    ): DsApiRequest<DsApiPostTranslation> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiPostTranslation::class, "POST", "post/$id/translate", false)
        // The include list is required. An empty list sends "include" with an empty value rather
        // than omitting it.
        parameters["include"] = include.joinToString(","){it.name}
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Updates the post image url to the specified URL
     * @param id Post Id
     * @param url Url to the image of the post
     */
    fun setPostImageUrl(
        id: String,
        url: String
    ): DsApiRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiSuccess::class, "POST", "post/$id/imageurl", false)
        parameters["url"] = url
        builder.putAllParameters(parameters)
        return builder.build()
    }

    /**
     * Adds the image to the post's gallery of images
     * @param id Post Id
     * @param url URL to an image
     * @param displayOrder Display order of the image in the gallery of images for a post
     */
    fun addPostGalleryImage(
        id: String,
        url: String?,
        displayOrder: Int?,
        binaryData: ByteArray?,
        contentType: String?
    ): DsApiRequest<DsApiSuccess> {
        val parameters = mutableMapOf<String, Any>()
        val builder = DsApiRequest.Builder(DsApiSuccess::class, "POST", "post/$id/gallery", false)
        if (url != null) parameters["url"] = url
        if (displayOrder != null) parameters["displayOrder"] = displayOrder
        builder.putAllParameters(parameters)
        // Binary data is attached after the form parameters, and the builder receives both even
        // when either is null. Whether url, binaryData or both are required depends on the request
        // builder and the server.
        builder.setBinary(binaryData, contentType)
        return builder.build()
    }

    /**
     * Uploads an image directly for a post
     * @param id Post Id
     */
    fun uploadPostImage(
        id: String,
        imageData: ByteArray,
        contentType: String
    ): DsApiRequest<DsApiSuccess> {
        // This is the only request here that uses PUT. Every other write uses POST.
        val builder = DsApiRequest.Builder(DsApiSuccess::class, "PUT", "post/$id/image", false)
        // The body is the raw image bytes with the given content type. No parameters are set, so
        // the post id in the path is the only other input.
        builder.setBinary(imageData, contentType)
        return builder.build()
    }
}
