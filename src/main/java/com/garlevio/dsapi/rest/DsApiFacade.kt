package com.garlevio.dsapi.rest

import com.garlevio.dsapi.v1.endpoints.BroadcastApi
import com.garlevio.dsapi.v1.endpoints.CategoryApi
import com.garlevio.dsapi.v1.endpoints.CommunityApi
import com.garlevio.dsapi.v1.endpoints.ConversationApi
import com.garlevio.dsapi.v1.endpoints.DivisionApi
import com.garlevio.dsapi.v1.endpoints.DocumentApi
import com.garlevio.dsapi.v1.endpoints.EventApi
import com.garlevio.dsapi.v1.endpoints.InviteLinkApi
import com.garlevio.dsapi.v1.endpoints.LeaderboardApi
import com.garlevio.dsapi.v1.endpoints.LiveStreamApi
import com.garlevio.dsapi.v1.endpoints.LoggingApi
import com.garlevio.dsapi.v1.endpoints.LoginApi
import com.garlevio.dsapi.v1.endpoints.MobileApi
import com.garlevio.dsapi.v1.endpoints.NewsletterApi
import com.garlevio.dsapi.v1.endpoints.NotificationApi
import com.garlevio.dsapi.v1.endpoints.PostApi
import com.garlevio.dsapi.v1.endpoints.PostDiscussionApi
import com.garlevio.dsapi.v1.endpoints.PostTagApi
import com.garlevio.dsapi.v1.endpoints.ProfileQuestionApi
import com.garlevio.dsapi.v1.endpoints.ProviderRegistrationApi
import com.garlevio.dsapi.v1.endpoints.RelayAuthApi
import com.garlevio.dsapi.v1.endpoints.ScriptApi
import com.garlevio.dsapi.v1.endpoints.SearchApi
import com.garlevio.dsapi.v1.endpoints.ShareApi
import com.garlevio.dsapi.v1.endpoints.SubscriptionApi
import com.garlevio.dsapi.v1.endpoints.SurveyApi
import com.garlevio.dsapi.v1.endpoints.TargetApi2
import com.garlevio.dsapi.v1.endpoints.UserApi
import com.garlevio.dsapi.v1.endpoints.UtilityApi
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview
import com.garlevio.dsapi.v1.type.DsApiConversation
import com.garlevio.dsapi.v1.type.DsApiConversationMessage
import com.garlevio.dsapi.v1.type.DsApiConversations
import com.garlevio.dsapi.v1.type.DsApiConversationsCount
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment
import com.garlevio.dsapi.v1.type.DsApiDivision
import com.garlevio.dsapi.v1.type.DsApiDivisions
import com.garlevio.dsapi.v1.type.DsApiDocument
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums.ApprovalStateEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleBylineTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleSearchSortModeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.BookmarkTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.CommunityIncludesEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ConversationTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.CustomLinkTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.DisplayModeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.FeedCommentVisibilityStatusEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.GenderEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.InviteLinkTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.LeaderboardSortModeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamConnectionType
import com.garlevio.dsapi.v1.type.DsApiEnums.LogTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.MediaViewEventTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.MobileDeviceTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.NotificationActionSource
import com.garlevio.dsapi.v1.type.DsApiEnums.PostNotificationTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ProviderListTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ProviderReactionTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ScheduleTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.SearchRequestType
import com.garlevio.dsapi.v1.type.DsApiEnums.ShortUrlTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.TrendingTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivitySourceEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserDirectorySearchType
import com.garlevio.dsapi.v1.type.DsApiEnums.UserNotificationPriorityEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserNotificationState
import com.garlevio.dsapi.v1.type.DsApiGalleryImageInfo
import com.garlevio.dsapi.v1.type.DsApiIntegrationLog
import com.garlevio.dsapi.v1.type.DsApiLanguages
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking
import com.garlevio.dsapi.v1.type.DsApiLogin
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig
import com.garlevio.dsapi.v1.type.DsApiNewsletter
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostAuthor
import com.garlevio.dsapi.v1.type.DsApiPostComment
import com.garlevio.dsapi.v1.type.DsApiPostComments
import com.garlevio.dsapi.v1.type.DsApiPostImport
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiPostTag
import com.garlevio.dsapi.v1.type.DsApiPostTags
import com.garlevio.dsapi.v1.type.DsApiPostTranslation
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared
import com.garlevio.dsapi.v1.type.DsApiPosts
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts
import com.garlevio.dsapi.v1.type.DsApiRelayAuth
import com.garlevio.dsapi.v1.type.DsApiScheduledShare
import com.garlevio.dsapi.v1.type.DsApiScheduledShares
import com.garlevio.dsapi.v1.type.DsApiScriptRun
import com.garlevio.dsapi.v1.type.DsApiSearch
import com.garlevio.dsapi.v1.type.DsApiShortenUrl
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts
import com.garlevio.dsapi.v1.type.DsApiTypeAhead
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserAddress
import com.garlevio.dsapi.v1.type.DsApiUserAffiliation
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards
import com.garlevio.dsapi.v1.type.DsApiUserNotification
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences
import com.garlevio.dsapi.v1.type.DsApiUserNotifications
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiUserQuestionAnswerUpdate
import com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings
import com.google.gson.JsonObject

import java.util.Date

/**
 * Each call here builds its request from the matching endpoint object and hands it to
 * NetworkManager.enqueue. Whatever the caller gets back is the DsApiResponse returned from that
 * call. Arguments are passed straight through in the order the endpoint takes them.
 */
fun getNewsletter(id: String, userId: Long?): DsApiResponse<DsApiNewsletter> =
        NetworkManager.enqueue(NewsletterApi.getNewsletter(id, userId))

/**
 * Records a view of the item with this id through EventApi.trackPostView. The source and reason
 * enums and reasonDetails go through unchanged, and nulls are handed on as-is.
 */
fun postUserActivityById(id: String, trackingId: String?, userId: Long?, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reasonDetails: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(EventApi.trackPostView(id, trackingId, userId, ase, are, reasonDetails))

/**
 * Passes every date in shareDates to ShareApi.scheduleShares in a single request. An empty list is
 * still sent.
 */
fun createScheduledShares(postId: Long, shareDates: List<Date>): DsApiResponse<DsApiScheduledShare> =
        NetworkManager.enqueue(ShareApi.scheduleShares(postId, shareDates))

fun getCustomPageSections(id: String): DsApiResponse<DsApiCustomPageSections> =
        NetworkManager.enqueue(CommunityApi.getCustomPageSections(id))

/**
 * Goes through EventApi.trackSession and is keyed by date and a seconds count rather than by an
 * id. Both may be null and are forwarded untouched.
 */
fun postUserActivityByDate(viewDate: Date?, countSeconds: Int?, userId: Long?, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, details: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(EventApi.trackSession(viewDate, countSeconds, userId, ase, are, details))

/**
 * userChannelIds is non-null and always forwarded, though it may be empty. Every other option is
 * nullable and goes to PostApi.shortenPostUrl in the same order.
 */
fun createShortUrl(id: String,  origin: UserActivitySourceEnum?, reason: UserActivityReasonEnum?, activityId: String?,
        includesTracking: Boolean?, isHmac: Boolean?, urlType: ShortUrlTypeEnum?, userChannelIds: List<Long>, mediaViewId: String?, userId: Long?): DsApiResponse<DsApiShortenUrl> =
        NetworkManager.enqueue(PostApi.shortenPostUrl(id, origin, reason, activityId, includesTracking, isHmac, urlType, userChannelIds, mediaViewId, userId))

/**
 * includes arrives as an Int and is turned into the endpoint's form by IncludesFlags.postIncludes
 * before the call. Callers therefore pass the combined Int, not the converted value.
 */
fun getPost(id: String, includes: Int, userId: Long?): DsApiResponse<DsApiPost> =
        NetworkManager.enqueue(PostApi.getPost(id, IncludesFlags.postIncludes(includes), userId))

fun startLiveStream(id: String, usageType: LiveStreamConnectionType?, platformType: String?): DsApiResponse<DsApiStartLiveStream> =
        NetworkManager.enqueue(LiveStreamApi.trackLiveStreamStart(id, usageType, platformType))

/**
 * commentId picks the comment. subCommentId may be null and is forwarded as given to
 * PostDiscussionApi.getComment.
 */
fun getDiscussionComment(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        commentId: Long, subCommentId: Long?): DsApiResponse<DsApiDiscussionIndividualComment> =
        NetworkManager.enqueue(PostDiscussionApi.getComment(id, ase, are, reason, commentId, subCommentId))

fun sendIntegrationLogs(platformType: LogTypeEnum?, logs: List<DsApiIntegrationLog>?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(LoggingApi.uploadIntegrationLogs(platformType, logs))

/**
 * cacheCount is a plain Int and is always sent. maxCount, continuableId and reverse are nullable
 * and forwarded untouched.
 */
fun getDiscussionComments(id: String, maxCount: Long?, continuableId: Long?, reverse: Long?, cacheCount: Int): DsApiResponse<DsApiDiscussionComments> =
        NetworkManager.enqueue(PostDiscussionApi.listComments(id, maxCount, continuableId, reverse, cacheCount))

fun changePassword(currentPassword: String, newPassword: String): DsApiResponse<DsApiLogin> =
        NetworkManager.enqueue(LoginApi.changePassword(currentPassword, newPassword))

/**
 * Here subCommentId is non-null and is passed ahead of cacheCount. This matches the argument order
 * of PostDiscussionApi.listCommentLikes.
 */
fun getContinuableUserOverview(id: String, subCommentId: Long, cacheCount: Int, continuableId: Long?, reverse: Long?): DsApiResponse<DsApiContinuableUserOverview> =
        NetworkManager.enqueue(PostDiscussionApi.listCommentLikes(id, subCommentId, cacheCount, continuableId, reverse))

/**
 * Sends the compliance flag through LoginApi.acceptCompliance. A null flag is forwarded as null.
 */
fun updateLoginSetting(isComplianceAccepted: Boolean?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(LoginApi.acceptCompliance(isComplianceAccepted))

/**
 * includes goes to PostDiscussionApi.listPostLikes as the raw Int with no IncludesFlags
 * conversion, unlike the post getters.
 */
fun getContinuableUserOverviewPage(id: String, includes: Int, maxCount: Long?, continuableId: Long?): DsApiResponse<DsApiContinuableUserOverview> =
        NetworkManager.enqueue(PostDiscussionApi.listPostLikes(id, includes, maxCount, continuableId))

fun loginWithToken(token: String, deviceId: String, ase: UserActivitySourceEnum?): DsApiResponse<DsApiLogin> =
        NetworkManager.enqueue(LoginApi.loginWithToken(token, deviceId, ase))

/**
 * skipCount and maxCount are nullable and forwarded unchanged to PostApi.getPostSharingUsers.
 */
fun getPostUsersShared(id: String, skipCount: Int?, maxCount: Int?): DsApiResponse<DsApiPostUsersShared> =
        NetworkManager.enqueue(PostApi.getPostSharingUsers(id, skipCount, maxCount))

fun logout(): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(LoginApi.logout())

fun getPostTags(): DsApiResponse<DsApiPostTags> =
        NetworkManager.enqueue(PostTagApi.getPostTags())

/**
 * All twenty-four fields are nullable and passed positionally to BroadcastApi.createBroadcast.
 * Reordering the parameters here without matching the endpoint would silently shift values between
 * same-typed slots, such as the three List<Long> recipient lists or the Boolean send flags.
 */
fun createBroadcast(
        title: String?,
        subTitle: String?,
        message: String?,
        linkUrl: String?,
        linkText: String?,
        imageUrl: String?,
        userIds: List<Long>?,
        groupIds: List<Long>?,
        channelIds: List<Long>?,
        sendEmail: Boolean?,
        sendPush: Boolean?,
        sendSMS: Boolean?,
        allowAck: Boolean?,
        publishDate: Date?,
        requireRead: Boolean?,
        priority: UserNotificationPriorityEnum?,
        allowReplies: Boolean?,
        tags: List<Long>?,
        authorId: Long?,
        recipientOrg: DsApiOrganizationalHierarchy?,
        publish: Boolean?,
        broadcastTimezone: String?,
        broadcastLocale: String?,
        hubChannelIds: List<String>?
): DsApiResponse<DsApiBroadcastInfo> =
        NetworkManager.enqueue(BroadcastApi.createBroadcast(title, subTitle, message, linkUrl, linkText,
                imageUrl, userIds, groupIds, channelIds, sendEmail, sendPush, sendSMS, allowAck, publishDate,
                requireRead, priority, allowReplies, tags, authorId, recipientOrg, publish, broadcastTimezone, broadcastLocale, hubChannelIds))

/**
 * Every id in the list goes into one PostApi.getPosts request. includes is converted with
 * IncludesFlags.postIncludes, the same as getPost.
 */
fun getPostsByIds(ids: List<String>, includes: Int, userId: Long?): DsApiResponse<DsApiPosts> =
        NetworkManager.enqueue(PostApi.getPosts(ids, IncludesFlags.postIncludes(includes), userId))

/**
 * title is the only non-null text field. The order of the parameters mirrors PostApi.managePost
 * exactly, including position and position2, so same-typed neighbours must not be swapped.
 */
fun createPost(author: DsApiPostAuthor?, title: String, type: String?, priority: String?, allowComments: Boolean?,
                     location: String?, position: String?, approvalState: ApprovalStateEnum?, status: DisplayModeEnum?,
                     publishDate: Date?, expireDate: Date?, position2: String?, tags: String?, content: String?,
                     summary: String?, eventDate: Date?, imageUrl: String?, categoryIds: List<Long>?, targetIds: List<Long>?,
                     videos: List<String>?, images: List<DsApiGalleryImageInfo>?,
                     notificationTypes: List<PostNotificationTypeEnum>?): DsApiResponse<DsApiPost> =
        NetworkManager.enqueue(PostApi.managePost(author, title, type, priority, allowComments,
                location, position, approvalState, status, publishDate, expireDate, position2, tags, content,
                summary, eventDate, imageUrl, categoryIds, targetIds, videos, images, notificationTypes))

/**
 * Converts includes with IncludesFlags.postIncludes. reverse, paging and recursive are forwarded
 * as-is to CategoryApi.getCategoryPosts.
 */
fun getPostStream(categoryId: Long, includes: Int, reverse: Boolean?, skipCount: Int?, maxCount: Int?, recursive: Boolean?): DsApiResponse<DsApiPostStream> =
        NetworkManager.enqueue(CategoryApi.getCategoryPosts(categoryId, IncludesFlags.postIncludes(includes), reverse, skipCount, maxCount, recursive))

/**
 * For type-ahead, includes is converted with IncludesFlags.postIncludeNames, not postIncludes.
 * This is the same conversion searchTypeAheadByTerm and getPostComments use.
 */
fun searchTypeAhead(channelIds: List<Long>?, term: String, type: SearchRequestType, maxCount: Int?, includeUsers: Boolean?, includeGroups: Boolean?,
                    includeCategories: Boolean?, includePosts: Boolean?, includeStock: Boolean?, includes: Int, includeDiscussion: Boolean?): DsApiResponse<DsApiTypeAhead> =
        NetworkManager.enqueue(SearchApi.manageTypeAhead(channelIds, term, type, maxCount, includeUsers, includeGroups, includeCategories,
                includePosts, includeStock, IncludesFlags.postIncludeNames(includes), includeDiscussion))

/**
 * continuableId here is a String, unlike the Long continuation ids used by the discussion and
 * notification calls.
 */
fun getRecommendedPosts(maxCount: Int?, continuableId: String?, includes: Int): DsApiResponse<DsApiRecommendedPosts> =
        NetworkManager.enqueue(PostApi.getRecommendedPosts(maxCount, continuableId, IncludesFlags.postIncludes(includes)))

/**
 * The parameters are forwarded one-for-one, in this order, to PostApi.createPost. Many of them
 * share a type, such as the six Date values and the several nullable Strings, so keeping the order
 * aligned with the endpoint is what keeps each value in its field.
 */
fun createArticlePost(externalId: String?, tags: String?, subtitle: String?, summary: String?, loc: String?,
                      imageUrl: String?, allowComments: Boolean?, allowFeedReactions: Boolean?, title: String, body: String?,
                      type: ArticleTypeEnum?, bylineType: ArticleBylineTypeEnum?, mediaType: String?, approvalState: ApprovalStateEnum?,
                      displayMode: DisplayModeEnum?, isArticle: Boolean?, publishDate: Date?, expireDate: Date?,
                      displayStartDate: Date?, displayEndDate: Date?, eventDate: Date?, externalUrl: String?, externalOrigin: String?,
                      textColor: Int?, linkCount: Int?, introText: String?, metaInfo: String?, allowShares: Boolean?,
                      isPinned: Boolean?, links: List<DsApiPostLinkInfo>?, postTags: List<DsApiPostTag>?, locale: String?,
                      timeZone: String?, attachments: List<String>?, author: DsApiPostAuthor?, userId: Long?, notify: Boolean?,
                      categoryIds: List<Long>?, targetIds: List<Long>?, galleryImages: List<DsApiGalleryImageInfo>?): DsApiResponse<DsApiPost> =
        NetworkManager.enqueue(PostApi.createPost(externalId, tags, subtitle, summary, loc, imageUrl,
                allowComments, allowFeedReactions, title, body, type, bylineType, mediaType, approvalState, displayMode, isArticle, publishDate,
                expireDate, displayStartDate, displayEndDate, eventDate, externalUrl, externalOrigin, textColor, linkCount, introText, metaInfo,
                allowShares, isPinned, links, postTags, locale, timeZone, attachments, author, userId, notify, categoryIds, targetIds,
                galleryImages))

/**
 * PageSize is forwarded as the page-size argument. includes is converted with
 * IncludesFlags.postIncludes.
 */
fun getTrendingPosts(tte: TrendingTypeEnum?, viewsSince: Int?, PageSize: Int?, includes: Int): DsApiResponse<DsApiTrendingPosts> =
        NetworkManager.enqueue(PostApi.getTrendingPosts(tte, viewsSince, PageSize, IncludesFlags.postIncludes(includes)))

/**
 * Sends ticket, dimensions and mimeType through PostApi.completeVideoUpload. ticket is presumably
 * the one returned from the upload started by startPostVideoUpload, though the code does not tie
 * the two together.
 */
fun uploadPostImage(id: String, ticket: String, height: Int?, width: Int?, mimeType: String, channelId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(PostApi.completeVideoUpload(id, ticket, height, width, mimeType, channelId))

fun getProfileQuestions(): DsApiResponse<DsApiProfileQuestions> =
        NetworkManager.enqueue(ProfileQuestionApi.fetchProfileQuestions())

/**
 * rootCommentId and parentCommentId are both nullable and forwarded unchanged. notifyUserIds is
 * passed as a single String rather than a list.
 */
fun createDiscussionComment(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        commentText: String, notifyUserIds: String?, rootCommentId: Long?, parentCommentId: Long?): DsApiResponse<DsApiDiscussionComment> =
        NetworkManager.enqueue(PostDiscussionApi.addComment(id, ase, are, reason, commentText, notifyUserIds, rootCommentId, parentCommentId))

fun getProviders(type: ProviderListTypeEnum?): DsApiResponse<DsApiProviders> =
        NetworkManager.enqueue(ProviderRegistrationApi.fetchProviders(type))

/**
 * Goes through PostDiscussionApi.deleteComment with the same id, comment and sub-comment arguments
 * as getDiscussionComment.
 */
fun setDiscussionCommentStatus(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        commentId: Long, subCommentId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(PostDiscussionApi.deleteComment(id, ase, are, reason, commentId, subCommentId))

fun getRelayAuth(): DsApiResponse<DsApiRelayAuth> =
        NetworkManager.enqueue(RelayAuthApi.fetchRelayAuth())

/**
 * Calls PostApi.excludePost with the id.
 */
fun deletePost(id: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(PostApi.excludePost(id))

fun getSurveyWithAnswers(surveyId: Long, includeAnswers: Boolean?, channelId: Long?): DsApiResponse<DsApiSurveyWithAnswers> =
        NetworkManager.enqueue(SurveyApi.fetchSurvey(surveyId, includeAnswers, channelId))

/**
 * channelId is an Int here, while most other calls take a Long. contents may be null and is
 * forwarded as given.
 */
fun uploadPostFile(id: String, mediaFile: String?, channelId: Int?, contents: ByteArray?, mediaType: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(PostApi.addPostGalleryImage(id, mediaFile, channelId, contents, mediaType))

fun getSurveyResults(surveyId: Long, channelId: Long?): DsApiResponse<DsApiSurveyResults> =
        NetworkManager.enqueue(SurveyApi.fetchSurveyResults(surveyId, channelId))

fun updatePostUrl(id: String, url: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(PostApi.setPostImageUrl(id, url))

fun getTargetDefinitions(includeInactive: Boolean?): DsApiResponse<DsApiTargetDefinitionsInfo> =
        NetworkManager.enqueue(TargetApi2.getTargetDefinitions(includeInactive))

/**
 * displayMode and title are Booleans in this call and are forwarded positionally to
 * PostApi.importPost.
 */
fun importPostFromUrl(url: String, postMediaId: Long?, channelId: Long?, displayMode: Boolean?, title: Boolean?, tags: String?, image: String?): DsApiResponse<DsApiPostImport> =
        NetworkManager.enqueue(PostApi.importPost(url, postMediaId, channelId, displayMode, title, tags, image))

/**
 * Converts includes with IncludesFlags.userIncludes for UserApi.getUsers.
 */
fun getUserByRole(includes: Int): DsApiResponse<DsApiUser> =
        NetworkManager.enqueue(UserApi.getUsers(IncludesFlags.userIncludes(includes)))

/**
 * Calls PostDiscussionApi.likePost. embedType is nullable and forwarded unchanged.
 */
fun updateUserActivity(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?, embedType: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(PostDiscussionApi.likePost(id, ase, are, reason, embedType))

fun getUserBookmarks(userId: Long, types: List<BookmarkTypeEnum>): DsApiResponse<DsApiUserBookmarks> =
        NetworkManager.enqueue(UserApi.getUserBookmarks(userId, types))

/**
 * reactionType and userChannelIds are required. The other arguments may be null and go to
 * PostApi.addReaction in order.
 */
fun updatePostReaction(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        reactionType: ProviderReactionTypeEnum, userChannelIds: List<Long>, excerptCoords: String?, userId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(PostApi.addReaction(id, ase, are, reason, reactionType, userChannelIds, excerptCoords, userId))

fun getUserWithIncludes(userId: Long, includes: Int): DsApiResponse<DsApiUser> =
        NetworkManager.enqueue(UserApi.getUser(userId, IncludesFlags.userIncludes(includes)))

/**
 * Calls PostApi.sharePost. publishHour is a nullable list that may itself hold null dates.
 * userChannelIds is required.
 */
fun createPostComment(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        status: FeedCommentVisibilityStatusEnum?, publishDate: Date?, channelId: Int?, type: ScheduleTypeEnum?,
        publishHour: List<Date?>?, userChannelIds: List<Long>, notifyUserIds: String?, userId: Long?): DsApiResponse<DsApiPostComment> =
        NetworkManager.enqueue(PostApi.sharePost(id, ase, are, reason, status, publishDate, channelId, type,
                publishHour, userChannelIds, notifyUserIds, userId))

/**
 * Converts includes with IncludesFlags.postIncludeNames. startPage and endPage may be null.
 */
fun getPostComments(userId: Long, startPage: Int?, endPage: Int?, includes: Int): DsApiResponse<DsApiPostComments> =
        NetworkManager.enqueue(UserApi.getUserComments(userId, startPage, endPage, IncludesFlags.postIncludeNames(includes)))

fun startPostVideoUpload(id: String, contentType: String, channelId: Long?): DsApiResponse<DsApiStartUploadPostVideo> =
        NetworkManager.enqueue(PostApi.startPostVideoUpload(id, contentType, channelId))

fun getUserNotification(userId: Long, notificationId: Long?): DsApiResponse<DsApiUserNotification> =
        NetworkManager.enqueue(NotificationApi.fetchNotification(userId, notificationId))

/**
 * items is converted with IncludesFlags.translationItems, a separate mapping from the post and
 * user includes.
 */
fun getPostTranslation(id: String, items: Int): DsApiResponse<DsApiPostTranslation> =
        NetworkManager.enqueue(PostApi.translatePost(id, IncludesFlags.translationItems(items)))

/**
 * Passing null for userId, filters or channelId forwards null to
 * NotificationApi.fetchNotifications.
 */
fun getUserNotifications(userId: Long?, filters: List<UserNotificationState>?, channelId: Long?,
                         continuableId: Long?, initialTake: Int?): DsApiResponse<DsApiUserNotifications> =
        NetworkManager.enqueue(NotificationApi.fetchNotifications(userId, filters, channelId, continuableId, initialTake))

/**
 * deviceToken may be null. deviceType and appId are required.
 */
fun registerMobileDevice(deviceType: MobileDeviceTypeEnum, deviceToken: String?, appId: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(MobileApi.registerMobileDevice(deviceType, deviceToken, appId))

fun getUserNotificationsCount(userId: Long?, states: List<UserNotificationState>?): DsApiResponse<DsApiUserNotificationsCount> =
        NetworkManager.enqueue(NotificationApi.fetchNotificationCount(userId, states))

/**
 * Takes the same arguments as registerMobileDevice but calls MobileApi.removeMobileDevice.
 */
fun unregisterMobileDevice(deviceType: MobileDeviceTypeEnum, deviceToken: String?, appId: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(MobileApi.removeMobileDevice(deviceType, deviceToken, appId))

fun addDiscussionReaction(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        commentId: Long, subCommentId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(PostDiscussionApi.likeComment(id, ase, are, reason, commentId, subCommentId))

fun getUserNotificationPreferences(userId: Long): DsApiResponse<DsApiUserNotificationPreferences> =
        NetworkManager.enqueue(UserApi.getUserNotificationPreferences(userId))

/**
 * Sends the whole email list to MobileApi.inviteContacts in one request.
 */
fun checkEmailsRegistered(emails: List<String>): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(MobileApi.inviteContacts(emails))

fun removeDiscussionReaction(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        commentId: Long, subCommentId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(PostDiscussionApi.unlikeComment(id, ase, are, reason, commentId, subCommentId))

fun getUserNotificationsSummary(userId: Long?): DsApiResponse<DsApiUserNotificationsSummary> =
        NetworkManager.enqueue(NotificationApi.fetchNotificationSummary(userId))

/**
 * Calls ProviderRegistrationApi.sendVerifyEmail with requestId and an optional code.
 */
fun updateProvider(requestId: Long, code: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(ProviderRegistrationApi.sendVerifyEmail(requestId, code))

fun removeDiscussionLike(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?, embedType: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(PostDiscussionApi.unlikePost(id, ase, are, reason, embedType))

fun getUserOrgReportCounts(userId: Long): DsApiResponse<DsApiUserOrgReportCounts> =
        NetworkManager.enqueue(UserApi.getUserOrgReportCounts(userId))

/**
 * isForgotten may be null and is forwarded to ProviderRegistrationApi.verifyAccount.
 */
fun verifyProvider(requestId: Long, verificationCode: String, isForgotten: Boolean?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(ProviderRegistrationApi.verifyAccount(requestId, verificationCode, isForgotten))

/**
 * Calls UserApi.deleteBookmark with userId and bookmarkId.
 */
fun addUserToCommunity(userId: Long, bookmarkId: Long): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(UserApi.deleteBookmark(userId, bookmarkId))

fun getUserPostsWithSocialComments(userId: Long, includes: Int, skipCount: Int?, maxCount: Int?): DsApiResponse<DsApiPostsWithSocialComments> =
        NetworkManager.enqueue(UserApi.getUserPostsWithSocialComments(userId, IncludesFlags.postIncludes(includes), skipCount, maxCount))

/**
 * body is a Gson JsonObject and is passed through without inspection. userId is a String here, not
 * a Long.
 */
fun runScript(id: String, body: JsonObject?, userId: String?): DsApiResponse<DsApiScriptRun> =
        NetworkManager.enqueue(ScriptApi.runScript(id, body, userId))

/**
 * Calls UserApi.deleteBookmarkedPost with userId and postId.
 */
fun removeUserPost(userId: Long, postId: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(UserApi.deleteBookmarkedPost(userId, postId))

fun getProfile(userId: Long): DsApiResponse<DsApiProfile> =
        NetworkManager.enqueue(UserApi.getProfile(userId))

/**
 * Converts includes with IncludesFlags.postIncludes. articleSize carries the sort-mode enum, and
 * offset and limit may be null.
 */
fun searchArticles(term: String, type: SearchRequestType, articleSize: ArticleSearchSortModeEnum?, offset: Int?, limit: Int?,
                   includes: Int): DsApiResponse<DsApiSearch> =
        NetworkManager.enqueue(SearchApi.search(term, type, articleSize, offset, limit,
                IncludesFlags.postIncludes(includes)))

/**
 * Calls UserApi.deleteEmail with userId.
 */
fun getUserBasic(userId: Long): DsApiResponse<DsApiUser> =
        NetworkManager.enqueue(UserApi.deleteEmail(userId))

fun getUserProfileQuestions(userId: Long): DsApiResponse<DsApiUserProfileQuestions> =
        NetworkManager.enqueue(ProfileQuestionApi.fetchUserProfileQuestions(userId))

fun submitSurveyAnswers(surveyId: Long, userId: Long, answers: List<DsApiSubmittedAnswer>, channelId: Long?): DsApiResponse<DsApiAnswers> =
        NetworkManager.enqueue(SurveyApi.submitAnswers(surveyId, userId, answers, channelId))

/**
 * Calls SubscriptionApi.unsubscribeCategory with userId and channelId.
 */
fun getCategories(userId: Long, channelId: Long): DsApiResponse<DsApiCategories> =
        NetworkManager.enqueue(SubscriptionApi.unsubscribeCategory(userId, channelId))

fun getUserLeaderboards(userId: Long): DsApiResponse<DsApiUserLeaderboards> =
        NetworkManager.enqueue(UserApi.getUserLeaderboards(userId))

/**
 * Calls SurveyApi.completeSurvey.
 */
fun deleteSurvey(surveyId: Long, channelId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(SurveyApi.completeSurvey(surveyId, channelId))

fun getBroadcastInfo(broadcastId: Long): DsApiResponse<DsApiBroadcastInfo> =
        NetworkManager.enqueue(BroadcastApi.getBroadcast(broadcastId))

fun getUserCategories(channelId: Long): DsApiResponse<DsApiCategories> =
        NetworkManager.enqueue(SubscriptionApi.fetchSubscriptions(channelId))

/**
 * This is the same as searchTypeAhead but without channelIds, and it calls SearchApi.typeAhead.
 * includes again goes through postIncludeNames.
 */
fun searchTypeAheadByTerm(term: String, type: SearchRequestType, maxCount: Int?, includeUsers: Boolean?,
                          includeGroups: Boolean?, includeCategories: Boolean?, includePosts: Boolean?, includeStock: Boolean?,
                          includes: Int, includeDiscussion: Boolean?): DsApiResponse<DsApiTypeAhead> =
        NetworkManager.enqueue(SearchApi.typeAhead(term, type, maxCount, includeUsers, includeGroups,
                includeCategories, includePosts, includeStock, IncludesFlags.postIncludeNames(includes), includeDiscussion))

fun getCategoryList(): DsApiResponse<DsApiCategories> =
        NetworkManager.enqueue(CategoryApi.getCategories())

fun getTargetsInfo(channelId: Long): DsApiResponse<DsApiTargetsInfo> =
        NetworkManager.enqueue(TargetApi2.getUserTargets(channelId))

/**
 * The parameters go positionally to UserApi.updateUser. There are two organizational-track lists
 * and two birth-date fields, one a Date and one a String, which must stay in their matching slots.
 */
fun updateUser(userId: Long, address: DsApiUserAddress?, affiliations: List<DsApiUserAffiliation>?, title: String?,
               birthDate: Date?, organizationalTrack: List<DsApiDivision>?, firstName: String?, lastName: String?,
               employeeId: String?, gender: GenderEnum?, languages: List<String>?, listFilterTypeId: String?,
               listFilterTypeName: String?, bookmarkTypeId: Long?, phone: DsApiPhoneNumber?, birthdate2: String?,
               organizationalTrack2: List<String>?, zipCode: String?, backgroundImageUrl: String?,
               deferActivation: DsApiUserScheduleSettings?): DsApiResponse<DsApiUser> =
        NetworkManager.enqueue(UserApi.updateUser(userId, address, affiliations, title, birthDate, organizationalTrack,
                firstName, lastName, employeeId, gender, languages, listFilterTypeId, listFilterTypeName, bookmarkTypeId,
                phone, birthdate2, organizationalTrack2, zipCode, backgroundImageUrl, deferActivation))

fun getCategory(categoryId: Long): DsApiResponse<DsApiCategory> =
        NetworkManager.enqueue(CategoryApi.getCategory(categoryId))

fun getLanguageList(): DsApiResponse<DsApiLanguages> =
        NetworkManager.enqueue(UtilityApi.getLanguages())

fun updateUserBookmark(userId: Long, type: BookmarkTypeEnum, typeId: String?, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, activityId: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(UserApi.addBookmark(userId, type, typeId, ase, are, activityId))

fun getCommunity(includes: List<CommunityIncludesEnum>?): DsApiResponse<DsApiCommunity> =
        NetworkManager.enqueue(CommunityApi.getCommunity(includes))

fun getTimeZones(): DsApiResponse<DsApiTimeZones> =
        NetworkManager.enqueue(UtilityApi.getTimeZones())

/**
 * Sends the channel id list through UserApi.setDefaultSharingChannels. A null list is forwarded as
 * null.
 */
fun updateUserBookmarks(userId: Long, channelId: List<Long>?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(UserApi.setDefaultSharingChannels(userId, channelId))

fun getCommunityAbout(): DsApiResponse<DsApiCommunityAbout> =
        NetworkManager.enqueue(CommunityApi.getCommunityAbout())

/**
 * Calls BroadcastApi.confirmRead.
 */
fun deleteBroadcastLink(broadcastId: Long, recipientId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(BroadcastApi.confirmRead(broadcastId, recipientId))

/**
 * The preference fields are forwarded positionally to UserApi.updateNotificationPreferences.
 * categoriesTypeId is a map of String to Boolean.
 */
fun updateUserNotificationPreferences(userId: Long, categoriesTypeId: Map<String, Boolean>?, categoriesTypeName: Boolean?,
                                      categoriesFrequency: String?, enabledTypes: String?, enableDisableRequireRead: Boolean?,
                                      parentAttendanceConfirmed: Boolean?, disabledTypes: Boolean?): DsApiResponse<DsApiUserNotificationPreferences> =
        NetworkManager.enqueue(UserApi.updateNotificationPreferences(userId, categoriesTypeId, categoriesTypeName,
                categoriesFrequency, enabledTypes, enableDisableRequireRead, parentAttendanceConfirmed, disabledTypes))

fun getConversations(isRead: Boolean?, recipientId: Int?, currentTypes: Int?, path: String?): DsApiResponse<DsApiConversations> =
        NetworkManager.enqueue(ConversationApi.listConversations(isRead, recipientId, currentTypes, path))

/**
 * Calls BroadcastApi.recordView.
 */
fun deleteBroadcastRecipient(broadcastId: Long, recipientId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(BroadcastApi.recordView(broadcastId, recipientId))

fun markNotificationsRead(userId: Long?, ids: List<Long>?, isSelected: Boolean?, source: NotificationActionSource): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(NotificationApi.markNotificationsRead(userId, ids, isSelected, source))

/**
 * All options after id are nullable and go to ConversationApi.getConversation in this order.
 */
fun getConversation(id: String, msgRead: Int?, untilId: Int?, messageType: String?, makeCurrent: Date?,
                    allow3dr: Boolean?, ack: Boolean?, makeMute: Boolean?): DsApiResponse<DsApiConversation> =
        NetworkManager.enqueue(ConversationApi.getConversation(id, msgRead, untilId, messageType, makeCurrent, allow3dr, ack, makeMute))

fun createConversation(conversationType: ConversationTypeEnum?, createDate: String?, lastUpdate: String?, accessType: String?,
                       recipientID: Int?, membersCount: Int?, listContinueSkipID: List<Long>?, listContinueOrderByName: List<String>?,
                       isValid: Boolean?): DsApiResponse<DsApiConversation> =
        NetworkManager.enqueue(ConversationApi.createConversation(conversationType, createDate, lastUpdate, accessType,
                recipientID, membersCount, listContinueSkipID, listContinueOrderByName, isValid))

/**
 * Calls NotificationApi.confirmNotificationsRead. ids is non-null.
 */
fun deleteNotifications(userId: Long?, ids: List<Long>): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(NotificationApi.confirmNotificationsRead(userId, ids))

fun getConversationsCount(): DsApiResponse<DsApiConversationsCount> =
        NetworkManager.enqueue(ConversationApi.getConversationsCount())

/**
 * Calls ConversationApi.archiveConversation.
 */
fun deleteConversation(id: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(ConversationApi.archiveConversation(id))

fun updateProfileQuestionAnswers(userId: Long, answers: List<DsApiUserQuestionAnswerUpdate>?): DsApiResponse<DsApiUserProfileQuestions> =
        NetworkManager.enqueue(ProfileQuestionApi.saveUserProfileAnswers(userId, answers))

fun getDivisions(): DsApiResponse<DsApiDivisions> =
        NetworkManager.enqueue(DivisionApi.getDivisions())

/**
 * Calls ConversationApi.markConversationRead.
 */
fun deleteConversationMessage(id: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(ConversationApi.markConversationRead(id))

/**
 * Calls UserApi.removeFromChannel.
 */
fun updateUserFollowing(userId: Long, channelId: Long, bookmarkIds: List<Long>?,
                    ase: UserActivitySourceEnum?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(UserApi.removeFromChannel(userId, channelId, bookmarkIds, ase))

fun getDocument(id: String, authSafe: String?): DsApiResponse<DsApiDocument> =
        NetworkManager.enqueue(DocumentApi.getDocument(id, authSafe))

fun updateConversationMessage(id: String, updateText: String?, updateDate: String?, path: String?, getUntil: Boolean?): DsApiResponse<DsApiConversationMessage> =
        NetworkManager.enqueue(ConversationApi.replyToConversation(id, updateText, updateDate, path, getUntil))

/**
 * Calls SubscriptionApi.updateSubscriptions with the channel and the code ids.
 */
fun getUserCategoryList(channelId: Long, codeIds: List<Long>?): DsApiResponse<DsApiCategories> =
        NetworkManager.enqueue(SubscriptionApi.updateSubscriptions(channelId, codeIds))

/**
 * The single argument is an InviteLinkTypeEnum despite its name, and it is forwarded to
 * InviteLinkApi.fetchInviteLink.
 */
fun getInviteLink(userId: InviteLinkTypeEnum?): DsApiResponse<DsApiShortenUrl> =
        NetworkManager.enqueue(InviteLinkApi.fetchInviteLink(userId))

/**
 * Calls ConversationApi.unarchiveConversation.
 */
fun leaveConversation(id: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(ConversationApi.unarchiveConversation(id))

/**
 * Calls EventApi.updatePostDuration. duration and percentAppear are required Ints.
 */
fun updateLeaderboardEntry(id: String, duration: Int, percentAppear: Int, parmsValue: Long?, evt: UserActivitySourceEnum?,
                    are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(EventApi.updatePostDuration(id, duration, percentAppear, parmsValue, evt, are, reason))

/**
 * Converts includes with IncludesFlags.userIncludes because the rankings hold users.
 */
fun getLeaderboardRanking(id: Long, skipCount: Int?, maxCount: Int?, includes: Int,
                          sortStatus: LeaderboardSortModeEnum?): DsApiResponse<DsApiLeaderboardRanking> =
        NetworkManager.enqueue(LeaderboardApi.getLeaderboardRankings(id, skipCount, maxCount,
                IncludesFlags.userIncludes(includes), sortStatus))

fun searchDirectoryUsers(term: String, directorySearchType: UserDirectorySearchType?, totalItems: Int?, currentSelectedOption: Int?): DsApiResponse<DsApiDirectoryUsers> =
        NetworkManager.enqueue(UserApi.searchDirectory(term, directorySearchType, totalItems, currentSelectedOption))

fun uploadBroadcastImage(imageData: ByteArray, contentType: String): DsApiResponse<DsApiUploadBroadcastImage> =
        NetworkManager.enqueue(BroadcastApi.uploadBroadcastImage(imageData, contentType))

fun getLeaderboardList(): DsApiResponse<DsApiLeaderboardList> =
        NetworkManager.enqueue(LeaderboardApi.getLeaderboards())

fun postUserActivity(url: String?, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(EventApi.trackClick(url, ase, are, reason))

fun updateDiscussionComment(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        commentId: Long, commentText: String, notifyUserIds: String?, subCommentId: Long?): DsApiResponse<DsApiDiscussionComment> =
        NetworkManager.enqueue(PostDiscussionApi.updateComment(id, ase, are, reason, commentId, commentText, notifyUserIds, subCommentId))

fun getBroadcastDetails(broadcastId: Long): DsApiResponse<DsApiBroadcastDetails> =
        NetworkManager.enqueue(BroadcastApi.getBroadcastDetails(broadcastId))

fun postCustomLinkActivity(eventCount: Long, location: CustomLinkTypeEnum, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(EventApi.trackCommunityLinkClick(eventCount, location, ase, are, reason))

/**
 * documentData is passed whole to DocumentApi.uploadDocument with its fileName and contentType.
 */
fun uploadDocument(id: String, fileName: String, documentData: ByteArray, contentType: String): DsApiResponse<DsApiDocumentInfo> =
        NetworkManager.enqueue(DocumentApi.uploadDocument(id, fileName, documentData, contentType))

fun getBroadcastRecipients(broadcastId: Long, skipCount: Int?, maxCount: Int?, filterOptionId: Boolean?,
                           currentSortAttributeId: Boolean?, sortAttributeStatus: Boolean?, ascending: Boolean?): DsApiResponse<DsApiBroadcastRecipientList> =
        NetworkManager.enqueue(BroadcastApi.getBroadcastRecipients(broadcastId, skipCount, maxCount,
                filterOptionId, currentSortAttributeId, sortAttributeStatus, ascending))

/**
 * Calls EventApi.trackDocumentView.
 */
fun deleteUserActivity(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(EventApi.trackDocumentView(id, ase, are, reason))

fun uploadPostCoverImage(id: String, imageData: ByteArray, contentType: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(PostApi.uploadPostImage(id, imageData, contentType))

fun getBroadcasts(skipCount: Int?, maxCount: Int?): DsApiResponse<DsApiBroadcastInfoList> =
        NetworkManager.enqueue(BroadcastApi.listBroadcasts(skipCount, maxCount))

/**
 * Calls EventApi.trackInviteShare and carries no id.
 */
fun postGeneralActivity(ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(EventApi.trackInviteShare(ase, are, reason))

fun uploadUserImage(id: Long, imageData: ByteArray, contentType: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(UserApi.uploadProfileImage(id, imageData, contentType))

fun getCategorySubCounts(categoryIds: List<Long>): DsApiResponse<DsApiCategorySubCounts> =
        NetworkManager.enqueue(CategoryApi.getSubscriptionCounts(categoryIds))

/**
 * Calls EventApi.trackBiometricLogin. deviceId is required.
 */
fun postDeviceActivity(deviceId: String, id: Long?, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(EventApi.trackBiometricLogin(deviceId, id, ase, are, reason))

/**
 * Calls TargetApi2.updateUserTargets. targetIds is required, and the second list may be null.
 */
fun updateBroadcastTargets(userId: Long, targetIds: List<Long>, targetIDs2: List<Long>?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(TargetApi2.updateUserTargets(userId, targetIds, targetIDs2))

fun getUserPermissions(userId: Long): DsApiResponse<DsApiUserPermissionsInfo> =
        NetworkManager.enqueue(UserApi.getUserPermissionsInfo(userId))

fun postUserActivityWithLong(id: String, userId: Long?, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(EventApi.trackDiscussionView(id, userId, ase, are, reason))

/**
 * Passes both ids to ShareApi.deleteShare. The second may be null.
 */
fun deleteScheduledShare(id: Long, id2: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(ShareApi.deleteShare(id, id2))

fun getManageUserPostConfig(userId: Long): DsApiResponse<DsApiManageUserPostConfig> =
        NetworkManager.enqueue(UserApi.getManageUserPostConfig(userId))

fun postMediaViewEvent(id: String, eventType: MediaViewEventTypeEnum?, userId: Long?, ase: UserActivitySourceEnum?,
                    are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.enqueue(EventApi.trackMediaView(id, eventType, userId, ase, are, reason))

fun getScheduledShares(userId: Long?, statusIds: List<Long>?): DsApiResponse<DsApiScheduledShares> =
        NetworkManager.enqueue(ShareApi.fetchScheduledShares(userId, statusIds))
