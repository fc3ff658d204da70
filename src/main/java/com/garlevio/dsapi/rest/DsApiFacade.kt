/*
 * Gathers the client's REST calls into one stateless Kotlin object. Each function is marked
 * @JvmStatic, so Java callers reach it as a plain static method rather than through INSTANCE.
 * Control runs from the caller to a facade function, then to one endpoint factory in the v1
 * endpoints package, which builds the request from the arguments, then to
 * NetworkManager.executeRequest, and back as a typed DsApiResponse. The object holds no fields, so
 * calls share no state here and need no set order. Functions that take an Int includes or items
 * value convert it through IncludesFlags first; every other argument passes through untouched. The
 * endpoint factory named in each body, not the facade function's own name, decides which request
 * is sent.
 */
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
 * NetworkManager.executeRequest, which blocks until the response is in, so call these off the main
 * thread. Whatever the caller gets back is the DsApiResponse returned from that call. Arguments are
 * passed straight through in the order the endpoint takes them.
 */
object DsApiFacade {

/**
 * Builds the request with NewsletterApi.getNewsletter. A null userId is forwarded unchanged,
 * because the facade adds no default of its own.
 */
@JvmStatic
fun getNewsletter(id: String, userId: Long?): DsApiResponse<DsApiNewsletter> =
        NetworkManager.executeRequest(NewsletterApi.getNewsletter(id, userId))

/**
 * Sends EventApi.trackPostView. ase and are carry the UserActivitySourceEnum and
 * UserActivityReasonEnum values, and all six arguments keep their positions.
 */
@JvmStatic
fun postUserActivityById(id: String, trackingId: String?, userId: Long?, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reasonDetails: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(EventApi.trackPostView(id, trackingId, userId, ase, are, reasonDetails))

/**
 * Forwards the post id and the whole date list to ShareApi.scheduleShares. The facade does not
 * check for an empty list, and the reply is typed as a single DsApiScheduledShare.
 */
@JvmStatic
fun createScheduledShares(postId: Long, shareDates: List<Date>): DsApiResponse<DsApiScheduledShare> =
        NetworkManager.executeRequest(ShareApi.scheduleShares(postId, shareDates))

/**
 * Passes the id straight to CommunityApi.getCustomPageSections, with no conversion.
 */
@JvmStatic
fun getCustomPageSections(id: String): DsApiResponse<DsApiCustomPageSections> =
        NetworkManager.executeRequest(CommunityApi.getCustomPageSections(id))

/**
 * Sends EventApi.trackSession. Every argument is nullable, so a call with all nulls still reaches
 * the endpoint; nothing is filled in here.
 */
@JvmStatic
fun postUserActivityByDate(viewDate: Date?, countSeconds: Int?, userId: Long?, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, details: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(EventApi.trackSession(viewDate, countSeconds, userId, ase, are, details))

/**
 * Forwards ten arguments to PostApi.shortenPostUrl by position. includesTracking and isHmac are
 * both Boolean?, so swapping them would still compile; only userChannelIds is a required list.
 */
@JvmStatic
fun createShortUrl(id: String,  origin: UserActivitySourceEnum?, reason: UserActivityReasonEnum?, activityId: String?,
        includesTracking: Boolean?, isHmac: Boolean?, urlType: ShortUrlTypeEnum?, userChannelIds: List<Long>, mediaViewId: String?, userId: Long?): DsApiResponse<DsApiShortenUrl> =
        NetworkManager.executeRequest(PostApi.shortenPostUrl(id, origin, reason, activityId, includesTracking, isHmac, urlType, userChannelIds, mediaViewId, userId))

/**
 * Turns the includes bit set into the endpoint's form with IncludesFlags.postIncludes before
 * calling PostApi.getPost. The conversion runs again on every call.
 */
@JvmStatic
fun getPost(id: String, includes: Int, userId: Long?): DsApiResponse<DsApiPost> =
        NetworkManager.executeRequest(PostApi.getPost(id, IncludesFlags.postIncludes(includes), userId))

/**
 * Forwards to LiveStreamApi.trackLiveStreamStart. platformType is a free String, not an enum, so
 * its value is not checked at compile time.
 */
@JvmStatic
fun startLiveStream(id: String, usageType: LiveStreamConnectionType?, platformType: String?): DsApiResponse<DsApiStartLiveStream> =
        NetworkManager.executeRequest(LiveStreamApi.trackLiveStreamStart(id, usageType, platformType))

/**
 * Calls PostDiscussionApi.getComment. commentId is required, while subCommentId may be null. The
 * same six-argument shape recurs in the delete, like and unlike comment calls.
 */
@JvmStatic
fun getDiscussionComment(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        commentId: Long, subCommentId: Long?): DsApiResponse<DsApiDiscussionIndividualComment> =
        NetworkManager.executeRequest(PostDiscussionApi.getComment(id, ase, are, reason, commentId, subCommentId))

/**
 * Forwards to LoggingApi.uploadIntegrationLogs. A null logs list goes through as null and is not
 * replaced with an empty list.
 */
@JvmStatic
fun sendIntegrationLogs(platformType: LogTypeEnum?, logs: List<DsApiIntegrationLog>?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(LoggingApi.uploadIntegrationLogs(platformType, logs))

/**
 * Calls PostDiscussionApi.listComments. reverse is typed Long?, not Boolean, and cacheCount is the
 * one required number.
 */
@JvmStatic
fun getDiscussionComments(id: String, maxCount: Long?, continuableId: Long?, reverse: Long?, cacheCount: Int): DsApiResponse<DsApiDiscussionComments> =
        NetworkManager.executeRequest(PostDiscussionApi.listComments(id, maxCount, continuableId, reverse, cacheCount))

/**
 * Forwards both passwords to LoginApi.changePassword. The reply type is DsApiLogin, not
 * DsApiSuccess, so callers receive a login payload.
 */
@JvmStatic
fun changePassword(currentPassword: String, newPassword: String): DsApiResponse<DsApiLogin> =
        NetworkManager.executeRequest(LoginApi.changePassword(currentPassword, newPassword))

/**
 * Calls PostDiscussionApi.listCommentLikes with the order id, subCommentId, cacheCount,
 * continuableId, reverse. This order differs from listComments, so keep it when editing.
 */
@JvmStatic
fun getContinuableUserOverview(id: String, subCommentId: Long, cacheCount: Int, continuableId: Long?, reverse: Long?): DsApiResponse<DsApiContinuableUserOverview> =
        NetworkManager.executeRequest(PostDiscussionApi.listCommentLikes(id, subCommentId, cacheCount, continuableId, reverse))

/**
 * Passes the nullable flag to LoginApi.acceptCompliance; a null is forwarded as is.
 */
@JvmStatic
fun updateLoginSetting(isComplianceAccepted: Boolean?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(LoginApi.acceptCompliance(isComplianceAccepted))

/**
 * Calls PostDiscussionApi.listPostLikes with includes as the raw Int. It is the one includes
 * argument here that is not passed through an IncludesFlags conversion.
 */
@JvmStatic
fun getContinuableUserOverviewPage(id: String, includes: Int, maxCount: Long?, continuableId: Long?): DsApiResponse<DsApiContinuableUserOverview> =
        NetworkManager.executeRequest(PostDiscussionApi.listPostLikes(id, includes, maxCount, continuableId))

/**
 * Forwards to LoginApi.loginWithToken. token and deviceId are non-null, so Kotlin callers cannot
 * pass null for either.
 */
@JvmStatic
fun loginWithToken(token: String, deviceId: String, ase: UserActivitySourceEnum?): DsApiResponse<DsApiLogin> =
        NetworkManager.executeRequest(LoginApi.loginWithToken(token, deviceId, ase))

/**
 * Calls PostApi.getPostSharingUsers. skipCount and maxCount are nullable paging values, forwarded
 * without defaults.
 */
@JvmStatic
fun getPostUsersShared(id: String, skipCount: Int?, maxCount: Int?): DsApiResponse<DsApiPostUsersShared> =
        NetworkManager.executeRequest(PostApi.getPostSharingUsers(id, skipCount, maxCount))

/**
 * Builds the request with LoginApi.logout, which takes no arguments.
 */
@JvmStatic
fun logout(): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(LoginApi.logout())

/**
 * Builds the request with PostTagApi.getPostTags, which takes no arguments.
 */
@JvmStatic
fun getPostTags(): DsApiResponse<DsApiPostTags> =
        NetworkManager.executeRequest(PostTagApi.getPostTags())

/**
 * Forwards 24 arguments to BroadcastApi.createBroadcast by position. userIds, groupIds and
 * channelIds share a type, as do sendEmail through allowAck, so a reordering would compile
 * silently. Kotlin callers can use named arguments to guard against this.
 */
@JvmStatic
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
        NetworkManager.executeRequest(BroadcastApi.createBroadcast(title, subTitle, message, linkUrl, linkText,
                imageUrl, userIds, groupIds, channelIds, sendEmail, sendPush, sendSMS, allowAck, publishDate,
                requireRead, priority, allowReplies, tags, authorId, recipientOrg, publish, broadcastTimezone, broadcastLocale, hubChannelIds))

/**
 * Sends the id list and the includes converted by IncludesFlags.postIncludes to PostApi.getPosts.
 * An empty list is not checked here.
 */
@JvmStatic
fun getPostsByIds(ids: List<String>, includes: Int, userId: Long?): DsApiResponse<DsApiPosts> =
        NetworkManager.executeRequest(PostApi.getPosts(ids, IncludesFlags.postIncludes(includes), userId))

/**
 * Builds the request with PostApi.managePost. title is the only required argument, and tags is a
 * single String here rather than a list.
 */
@JvmStatic
fun createPost(author: DsApiPostAuthor?, title: String, type: String?, priority: String?, allowComments: Boolean?,
                     location: String?, position: String?, approvalState: ApprovalStateEnum?, status: DisplayModeEnum?,
                     publishDate: Date?, expireDate: Date?, position2: String?, tags: String?, content: String?,
                     summary: String?, eventDate: Date?, imageUrl: String?, categoryIds: List<Long>?, targetIds: List<Long>?,
                     videos: List<String>?, images: List<DsApiGalleryImageInfo>?,
                     notificationTypes: List<PostNotificationTypeEnum>?): DsApiResponse<DsApiPost> =
        NetworkManager.executeRequest(PostApi.managePost(author, title, type, priority, allowComments,
                location, position, approvalState, status, publishDate, expireDate, position2, tags, content,
                summary, eventDate, imageUrl, categoryIds, targetIds, videos, images, notificationTypes))

/**
 * Calls CategoryApi.getCategoryPosts, with includes converted by IncludesFlags.postIncludes; the
 * other paging and recursion flags pass through nullable.
 */
@JvmStatic
fun getPostStream(categoryId: Long, includes: Int, reverse: Boolean?, skipCount: Int?, maxCount: Int?, recursive: Boolean?): DsApiResponse<DsApiPostStream> =
        NetworkManager.executeRequest(CategoryApi.getCategoryPosts(categoryId, IncludesFlags.postIncludes(includes), reverse, skipCount, maxCount, recursive))

/**
 * Calls SearchApi.manageTypeAhead with channelIds first. includes goes through
 * IncludesFlags.postIncludeNames rather than postIncludes.
 */
@JvmStatic
fun searchTypeAhead(channelIds: List<Long>?, term: String, type: SearchRequestType, maxCount: Int?, includeUsers: Boolean?, includeGroups: Boolean?,
                    includeCategories: Boolean?, includePosts: Boolean?, includeStock: Boolean?, includes: Int, includeDiscussion: Boolean?): DsApiResponse<DsApiTypeAhead> =
        NetworkManager.executeRequest(SearchApi.manageTypeAhead(channelIds, term, type, maxCount, includeUsers, includeGroups, includeCategories,
                includePosts, includeStock, IncludesFlags.postIncludeNames(includes), includeDiscussion))

/**
 * Calls PostApi.getRecommendedPosts. continuableId is a String? here, while most other
 * continuation ids are Long.
 */
@JvmStatic
fun getRecommendedPosts(maxCount: Int?, continuableId: String?, includes: Int): DsApiResponse<DsApiRecommendedPosts> =
        NetworkManager.executeRequest(PostApi.getRecommendedPosts(maxCount, continuableId, IncludesFlags.postIncludes(includes)))

/**
 * Forwards 40 arguments to PostApi.createPost. Only title is non-null, and positions must match
 * exactly, because many neighbouring parameters share String?, Boolean? or Date? types.
 */
@JvmStatic
fun createArticlePost(externalId: String?, tags: String?, subtitle: String?, summary: String?, loc: String?,
                      imageUrl: String?, allowComments: Boolean?, allowFeedReactions: Boolean?, title: String, body: String?,
                      type: ArticleTypeEnum?, bylineType: ArticleBylineTypeEnum?, mediaType: String?, approvalState: ApprovalStateEnum?,
                      displayMode: DisplayModeEnum?, isArticle: Boolean?, publishDate: Date?, expireDate: Date?,
                      displayStartDate: Date?, displayEndDate: Date?, eventDate: Date?, externalUrl: String?, externalOrigin: String?,
                      textColor: Int?, linkCount: Int?, introText: String?, metaInfo: String?, allowShares: Boolean?,
                      isPinned: Boolean?, links: List<DsApiPostLinkInfo>?, postTags: List<DsApiPostTag>?, locale: String?,
                      timeZone: String?, attachments: List<String>?, author: DsApiPostAuthor?, userId: Long?, notify: Boolean?,
                      categoryIds: List<Long>?, targetIds: List<Long>?, galleryImages: List<DsApiGalleryImageInfo>?): DsApiResponse<DsApiPost> =
        NetworkManager.executeRequest(PostApi.createPost(externalId, tags, subtitle, summary, loc, imageUrl,
                allowComments, allowFeedReactions, title, body, type, bylineType, mediaType, approvalState, displayMode, isArticle, publishDate,
                expireDate, displayStartDate, displayEndDate, eventDate, externalUrl, externalOrigin, textColor, linkCount, introText, metaInfo,
                allowShares, isPinned, links, postTags, locale, timeZone, attachments, author, userId, notify, categoryIds, targetIds,
                galleryImages))

/**
 * Calls PostApi.getTrendingPosts, with the capitalised PageSize passed third and includes
 * converted by IncludesFlags.postIncludes.
 */
@JvmStatic
fun getTrendingPosts(tte: TrendingTypeEnum?, viewsSince: Int?, PageSize: Int?, includes: Int): DsApiResponse<DsApiTrendingPosts> =
        NetworkManager.executeRequest(PostApi.getTrendingPosts(tte, viewsSince, PageSize, IncludesFlags.postIncludes(includes)))

/**
 * Builds the request with PostApi.completeVideoUpload. ticket and mimeType are required Strings
 * that the caller must supply, since the facade does not obtain the ticket.
 */
@JvmStatic
fun uploadPostImage(id: String, ticket: String, height: Int?, width: Int?, mimeType: String, channelId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(PostApi.completeVideoUpload(id, ticket, height, width, mimeType, channelId))

/**
 * Builds the request with ProfileQuestionApi.fetchProfileQuestions and no user id;
 * getUserProfileQuestions is the per-user variant.
 */
@JvmStatic
fun getProfileQuestions(): DsApiResponse<DsApiProfileQuestions> =
        NetworkManager.executeRequest(ProfileQuestionApi.fetchProfileQuestions())

/**
 * Calls PostDiscussionApi.addComment. rootCommentId and parentCommentId may each be null, and
 * notifyUserIds is one String, not a list.
 */
@JvmStatic
fun createDiscussionComment(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        commentText: String, notifyUserIds: String?, rootCommentId: Long?, parentCommentId: Long?): DsApiResponse<DsApiDiscussionComment> =
        NetworkManager.executeRequest(PostDiscussionApi.addComment(id, ase, are, reason, commentText, notifyUserIds, rootCommentId, parentCommentId))

/**
 * Forwards the nullable list type to ProviderRegistrationApi.fetchProviders.
 */
@JvmStatic
fun getProviders(type: ProviderListTypeEnum?): DsApiResponse<DsApiProviders> =
        NetworkManager.executeRequest(ProviderRegistrationApi.fetchProviders(type))

/**
 * Sends PostDiscussionApi.deleteComment, with the same argument shape as getDiscussionComment.
 */
@JvmStatic
fun setDiscussionCommentStatus(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        commentId: Long, subCommentId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(PostDiscussionApi.deleteComment(id, ase, are, reason, commentId, subCommentId))

/**
 * Builds the request with RelayAuthApi.fetchRelayAuth, which takes no arguments.
 */
@JvmStatic
fun getRelayAuth(): DsApiResponse<DsApiRelayAuth> =
        NetworkManager.executeRequest(RelayAuthApi.fetchRelayAuth())

/**
 * Sends the id to PostApi.excludePost.
 */
@JvmStatic
fun deletePost(id: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(PostApi.excludePost(id))

/**
 * Calls SurveyApi.fetchSurvey. surveyId is required, while the answers flag and the channel are
 * optional.
 */
@JvmStatic
fun getSurveyWithAnswers(surveyId: Long, includeAnswers: Boolean?, channelId: Long?): DsApiResponse<DsApiSurveyWithAnswers> =
        NetworkManager.executeRequest(SurveyApi.fetchSurvey(surveyId, includeAnswers, channelId))

/**
 * Calls PostApi.addPostGalleryImage. channelId is Int? here rather than Long?, and contents may be
 * null.
 */
@JvmStatic
fun uploadPostFile(id: String, mediaFile: String?, channelId: Int?, contents: ByteArray?, mediaType: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(PostApi.addPostGalleryImage(id, mediaFile, channelId, contents, mediaType))

/**
 * Forwards to SurveyApi.fetchSurveyResults, with an optional channel.
 */
@JvmStatic
fun getSurveyResults(surveyId: Long, channelId: Long?): DsApiResponse<DsApiSurveyResults> =
        NetworkManager.executeRequest(SurveyApi.fetchSurveyResults(surveyId, channelId))

/**
 * Sends the id and url, both required, to PostApi.setPostImageUrl.
 */
@JvmStatic
fun updatePostUrl(id: String, url: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(PostApi.setPostImageUrl(id, url))

/**
 * Forwards the nullable flag to TargetApi2.getTargetDefinitions.
 */
@JvmStatic
fun getTargetDefinitions(includeInactive: Boolean?): DsApiResponse<DsApiTargetDefinitionsInfo> =
        NetworkManager.executeRequest(TargetApi2.getTargetDefinitions(includeInactive))

/**
 * Calls PostApi.importPost. displayMode and title are Boolean? flags here, not values of those
 * kinds.
 */
@JvmStatic
fun importPostFromUrl(url: String, postMediaId: Long?, channelId: Long?, displayMode: Boolean?, title: Boolean?, tags: String?, image: String?): DsApiResponse<DsApiPostImport> =
        NetworkManager.executeRequest(PostApi.importPost(url, postMediaId, channelId, displayMode, title, tags, image))

/**
 * Calls UserApi.getUsers with includes converted by IncludesFlags.userIncludes. No user id is
 * passed, and the reply is one DsApiUser.
 */
@JvmStatic
fun getUserByRole(includes: Int): DsApiResponse<DsApiUser> =
        NetworkManager.executeRequest(UserApi.getUsers(IncludesFlags.userIncludes(includes)))

/**
 * Sends PostDiscussionApi.likePost. removeDiscussionLike takes the same five arguments for
 * PostDiscussionApi.unlikePost.
 */
@JvmStatic
fun updateUserActivity(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?, embedType: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(PostDiscussionApi.likePost(id, ase, are, reason, embedType))

/**
 * Forwards to UserApi.getUserBookmarks. types is a required list, and an empty one is not rejected
 * here.
 */
@JvmStatic
fun getUserBookmarks(userId: Long, types: List<BookmarkTypeEnum>): DsApiResponse<DsApiUserBookmarks> =
        NetworkManager.executeRequest(UserApi.getUserBookmarks(userId, types))

/**
 * Calls PostApi.addReaction. reactionType and userChannelIds are required, while excerptCoords and
 * userId may be null.
 */
@JvmStatic
fun updatePostReaction(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        reactionType: ProviderReactionTypeEnum, userChannelIds: List<Long>, excerptCoords: String?, userId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(PostApi.addReaction(id, ase, are, reason, reactionType, userChannelIds, excerptCoords, userId))

/**
 * Calls UserApi.getUser with includes converted by IncludesFlags.userIncludes, the same conversion
 * used by getUserByRole and getLeaderboardRanking.
 */
@JvmStatic
fun getUserWithIncludes(userId: Long, includes: Int): DsApiResponse<DsApiUser> =
        NetworkManager.executeRequest(UserApi.getUser(userId, IncludesFlags.userIncludes(includes)))

/**
 * Forwards twelve arguments to PostApi.sharePost. channelId is Int?, and publishHour is a nullable
 * list whose entries may themselves be null.
 */
@JvmStatic
fun createPostComment(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        status: FeedCommentVisibilityStatusEnum?, publishDate: Date?, channelId: Int?, type: ScheduleTypeEnum?,
        publishHour: List<Date?>?, userChannelIds: List<Long>, notifyUserIds: String?, userId: Long?): DsApiResponse<DsApiPostComment> =
        NetworkManager.executeRequest(PostApi.sharePost(id, ase, are, reason, status, publishDate, channelId, type,
                publishHour, userChannelIds, notifyUserIds, userId))

/**
 * Calls UserApi.getUserComments, with includes converted by IncludesFlags.postIncludeNames.
 */
@JvmStatic
fun getPostComments(userId: Long, startPage: Int?, endPage: Int?, includes: Int): DsApiResponse<DsApiPostComments> =
        NetworkManager.executeRequest(UserApi.getUserComments(userId, startPage, endPage, IncludesFlags.postIncludeNames(includes)))

/**
 * Sends the id, a required contentType and an optional channel to PostApi.startPostVideoUpload.
 */
@JvmStatic
fun startPostVideoUpload(id: String, contentType: String, channelId: Long?): DsApiResponse<DsApiStartUploadPostVideo> =
        NetworkManager.executeRequest(PostApi.startPostVideoUpload(id, contentType, channelId))

/**
 * Calls NotificationApi.fetchNotification. userId is required here, but notificationId may be
 * null.
 */
@JvmStatic
fun getUserNotification(userId: Long, notificationId: Long?): DsApiResponse<DsApiUserNotification> =
        NetworkManager.executeRequest(NotificationApi.fetchNotification(userId, notificationId))

/**
 * Converts items with IncludesFlags.translationItems, the only use of that conversion in this
 * object, before calling PostApi.translatePost.
 */
@JvmStatic
fun getPostTranslation(id: String, items: Int): DsApiResponse<DsApiPostTranslation> =
        NetworkManager.executeRequest(PostApi.translatePost(id, IncludesFlags.translationItems(items)))

/**
 * Calls NotificationApi.fetchNotifications. Here userId, filters, channel, continuation and
 * initialTake are all nullable.
 */
@JvmStatic
fun getUserNotifications(userId: Long?, filters: List<UserNotificationState>?, channelId: Long?,
                         continuableId: Long?, initialTake: Int?): DsApiResponse<DsApiUserNotifications> =
        NetworkManager.executeRequest(NotificationApi.fetchNotifications(userId, filters, channelId, continuableId, initialTake))

/**
 * Sends MobileApi.registerMobileDevice. deviceToken may be null, while deviceType and appId are
 * required. unregisterMobileDevice takes the same three values.
 */
@JvmStatic
fun postPrivateMobileDevice(deviceType: MobileDeviceTypeEnum, deviceToken: String?, appId: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(MobileApi.registerMobileDevice(deviceType, deviceToken, appId))

/**
 * Forwards to NotificationApi.fetchNotificationCount, where both the user and the state list may
 * be null.
 */
@JvmStatic
fun getUserNotificationsCount(userId: Long?, states: List<UserNotificationState>?): DsApiResponse<DsApiUserNotificationsCount> =
        NetworkManager.executeRequest(NotificationApi.fetchNotificationCount(userId, states))

/**
 * Sends MobileApi.removeMobileDevice, with the same argument shape as postPrivateMobileDevice.
 */
@JvmStatic
fun unregisterMobileDevice(deviceType: MobileDeviceTypeEnum, deviceToken: String?, appId: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(MobileApi.removeMobileDevice(deviceType, deviceToken, appId))

/**
 * Sends PostDiscussionApi.likeComment. removeDiscussionReaction takes the same arguments for
 * unlikeComment.
 */
@JvmStatic
fun addDiscussionReaction(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        commentId: Long, subCommentId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(PostDiscussionApi.likeComment(id, ase, are, reason, commentId, subCommentId))

/**
 * Forwards the required userId to UserApi.getUserNotificationPreferences.
 */
@JvmStatic
fun getUserNotificationPreferences(userId: Long): DsApiResponse<DsApiUserNotificationPreferences> =
        NetworkManager.executeRequest(UserApi.getUserNotificationPreferences(userId))

/**
 * Sends the email list to MobileApi.inviteContacts and returns DsApiSuccess.
 */
@JvmStatic
fun checkEmailsRegistered(emails: List<String>): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(MobileApi.inviteContacts(emails))

/**
 * Sends PostDiscussionApi.unlikeComment, the counterpart call to addDiscussionReaction.
 */
@JvmStatic
fun removeDiscussionReaction(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        commentId: Long, subCommentId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(PostDiscussionApi.unlikeComment(id, ase, are, reason, commentId, subCommentId))

/**
 * Forwards a nullable userId to NotificationApi.fetchNotificationSummary.
 */
@JvmStatic
fun getUserNotificationsSummary(userId: Long?): DsApiResponse<DsApiUserNotificationsSummary> =
        NetworkManager.executeRequest(NotificationApi.fetchNotificationSummary(userId))

/**
 * Calls ProviderRegistrationApi.sendVerifyEmail. code may be null here, unlike verificationCode in
 * verifyProvider.
 */
@JvmStatic
fun updateProvider(requestId: Long, code: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(ProviderRegistrationApi.sendVerifyEmail(requestId, code))

/**
 * Sends PostDiscussionApi.unlikePost, with the same arguments as updateUserActivity.
 */
@JvmStatic
fun removeDiscussionLike(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?, embedType: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(PostDiscussionApi.unlikePost(id, ase, are, reason, embedType))

/**
 * Forwards the userId to UserApi.getUserOrgReportCounts.
 */
@JvmStatic
fun getUserOrgReportCounts(userId: Long): DsApiResponse<DsApiUserOrgReportCounts> =
        NetworkManager.executeRequest(UserApi.getUserOrgReportCounts(userId))

/**
 * Calls ProviderRegistrationApi.verifyAccount. requestId and verificationCode are required, and
 * isForgotten is optional.
 */
@JvmStatic
fun verifyProvider(requestId: Long, verificationCode: String, isForgotten: Boolean?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(ProviderRegistrationApi.verifyAccount(requestId, verificationCode, isForgotten))

/**
 * Sends both required ids to UserApi.deleteBookmark.
 */
@JvmStatic
fun deleteUserBookmark(userId: Long, bookmarkId: Long): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(UserApi.deleteBookmark(userId, bookmarkId))

/**
 * Calls UserApi.getUserApprovedPosts, with includes converted by IncludesFlags.postIncludes and
 * paging left nullable.
 */
@JvmStatic
fun getUserPostsApproved(userId: Long, includes: Int, skipCount: Int?, maxCount: Int?): DsApiResponse<DsApiPostsWithSocialComments> =
        NetworkManager.executeRequest(UserApi.getUserApprovedPosts(userId, IncludesFlags.postIncludes(includes), skipCount, maxCount))

/**
 * Forwards a Gson JsonObject body to ScriptApi.runScript. userId is a String? here, not the Long
 * used elsewhere.
 */
@JvmStatic
fun runScript(id: String, body: JsonObject?, userId: String?): DsApiResponse<DsApiScriptRun> =
        NetworkManager.executeRequest(ScriptApi.runScript(id, body, userId))

/**
 * Sends userId and a String postId to UserApi.deleteBookmarkedPost.
 */
@JvmStatic
fun removeUserPost(userId: Long, postId: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(UserApi.deleteBookmarkedPost(userId, postId))

/**
 * Forwards the userId to UserApi.getProfile.
 */
@JvmStatic
fun getProfile(userId: Long): DsApiResponse<DsApiProfile> =
        NetworkManager.executeRequest(UserApi.getProfile(userId))

/**
 * Calls SearchApi.search. articleSize carries an ArticleSearchSortModeEnum, offset and limit are
 * optional, and includes is converted by IncludesFlags.postIncludes.
 */
@JvmStatic
fun searchArticles(term: String, type: SearchRequestType, articleSize: ArticleSearchSortModeEnum?, offset: Int?, limit: Int?,
                   includes: Int): DsApiResponse<DsApiSearch> =
        NetworkManager.executeRequest(SearchApi.search(term, type, articleSize, offset, limit,
                IncludesFlags.postIncludes(includes)))

/**
 * Builds the request with UserApi.deleteEmail from the userId, and the reply is typed DsApiUser.
 */
@JvmStatic
fun getUserBasic(userId: Long): DsApiResponse<DsApiUser> =
        NetworkManager.executeRequest(UserApi.deleteEmail(userId))

/**
 * Forwards the userId to ProfileQuestionApi.fetchUserProfileQuestions.
 */
@JvmStatic
fun getUserProfileQuestions(userId: Long): DsApiResponse<DsApiUserProfileQuestions> =
        NetworkManager.executeRequest(ProfileQuestionApi.fetchUserProfileQuestions(userId))

/**
 * Calls SurveyApi.submitAnswers. The answers list is required, and the channel may be null.
 */
@JvmStatic
fun submitSurveyAnswers(surveyId: Long, userId: Long, answers: List<DsApiSubmittedAnswer>, channelId: Long?): DsApiResponse<DsApiAnswers> =
        NetworkManager.executeRequest(SurveyApi.submitAnswers(surveyId, userId, answers, channelId))

/**
 * Builds the request with SubscriptionApi.unsubscribeCategory from userId and channelId, and the
 * reply is typed DsApiCategories.
 */
@JvmStatic
fun getCategories(userId: Long, channelId: Long): DsApiResponse<DsApiCategories> =
        NetworkManager.executeRequest(SubscriptionApi.unsubscribeCategory(userId, channelId))

/**
 * Forwards the userId to UserApi.getUserLeaderboards.
 */
@JvmStatic
fun getUserLeaderboards(userId: Long): DsApiResponse<DsApiUserLeaderboards> =
        NetworkManager.executeRequest(UserApi.getUserLeaderboards(userId))

/**
 * Builds the request with SurveyApi.completeSurvey, with an optional channel.
 */
@JvmStatic
fun deleteSurvey(surveyId: Long, channelId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(SurveyApi.completeSurvey(surveyId, channelId))

/**
 * Calls BroadcastApi.getBroadcast, which returns DsApiBroadcastInfo. getBroadcastDetails returns
 * DsApiBroadcastDetails for the same id.
 */
@JvmStatic
fun getBroadcastInfo(broadcastId: Long): DsApiResponse<DsApiBroadcastInfo> =
        NetworkManager.executeRequest(BroadcastApi.getBroadcast(broadcastId))

/**
 * Forwards only the channelId, with no user id, to SubscriptionApi.fetchSubscriptions.
 */
@JvmStatic
fun getUserCategories(channelId: Long): DsApiResponse<DsApiCategories> =
        NetworkManager.executeRequest(SubscriptionApi.fetchSubscriptions(channelId))

/**
 * Calls SearchApi.typeAhead. It matches searchTypeAhead except that it takes no channelIds, and
 * includes also goes through IncludesFlags.postIncludeNames.
 */
@JvmStatic
fun searchTypeAheadByTerm(term: String, type: SearchRequestType, maxCount: Int?, includeUsers: Boolean?,
                          includeGroups: Boolean?, includeCategories: Boolean?, includePosts: Boolean?, includeStock: Boolean?,
                          includes: Int, includeDiscussion: Boolean?): DsApiResponse<DsApiTypeAhead> =
        NetworkManager.executeRequest(SearchApi.typeAhead(term, type, maxCount, includeUsers, includeGroups,
                includeCategories, includePosts, includeStock, IncludesFlags.postIncludeNames(includes), includeDiscussion))

/**
 * Builds the request with CategoryApi.getCategories, which takes no arguments.
 */
@JvmStatic
fun getCategoryList(): DsApiResponse<DsApiCategories> =
        NetworkManager.executeRequest(CategoryApi.getCategories())

/**
 * Sends the channelId to TargetApi2.getUserTargets.
 */
@JvmStatic
fun getTargetsInfo(channelId: Long): DsApiResponse<DsApiTargetsInfo> =
        NetworkManager.executeRequest(TargetApi2.getUserTargets(channelId))

/**
 * Forwards twenty arguments to UserApi.updateUser. Both birthDate (Date?) and birthdate2 (String?)
 * are sent, as are organizationalTrack (divisions) and organizationalTrack2 (Strings).
 */
@JvmStatic
fun updateUser(userId: Long, address: DsApiUserAddress?, affiliations: List<DsApiUserAffiliation>?, title: String?,
               birthDate: Date?, organizationalTrack: List<DsApiDivision>?, firstName: String?, lastName: String?,
               employeeId: String?, gender: GenderEnum?, languages: List<String>?, listFilterTypeId: String?,
               listFilterTypeName: String?, bookmarkTypeId: Long?, phone: DsApiPhoneNumber?, birthdate2: String?,
               organizationalTrack2: List<String>?, zipCode: String?, backgroundImageUrl: String?,
               deferActivation: DsApiUserScheduleSettings?): DsApiResponse<DsApiUser> =
        NetworkManager.executeRequest(UserApi.updateUser(userId, address, affiliations, title, birthDate, organizationalTrack,
                firstName, lastName, employeeId, gender, languages, listFilterTypeId, listFilterTypeName, bookmarkTypeId,
                phone, birthdate2, organizationalTrack2, zipCode, backgroundImageUrl, deferActivation))

/**
 * Forwards the categoryId to CategoryApi.getCategory.
 */
@JvmStatic
fun getCategory(categoryId: Long): DsApiResponse<DsApiCategory> =
        NetworkManager.executeRequest(CategoryApi.getCategory(categoryId))

/**
 * Builds the request with UtilityApi.getLanguages, which takes no arguments.
 */
@JvmStatic
fun getLanguageList(): DsApiResponse<DsApiLanguages> =
        NetworkManager.executeRequest(UtilityApi.getLanguages())

/**
 * Sends UserApi.addBookmark. type is required, while typeId and the activity arguments may be
 * null.
 */
@JvmStatic
fun updateUserBookmark(userId: Long, type: BookmarkTypeEnum, typeId: String?, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, activityId: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(UserApi.addBookmark(userId, type, typeId, ase, are, activityId))

/**
 * Forwards to CommunityApi.getCommunity. includes here is a list of CommunityIncludesEnum, not an
 * Int bit set, so no IncludesFlags step applies.
 */
@JvmStatic
fun getCommunity(includes: List<CommunityIncludesEnum>?): DsApiResponse<DsApiCommunity> =
        NetworkManager.executeRequest(CommunityApi.getCommunity(includes))

/**
 * Builds the request with UtilityApi.getTimeZones, which takes no arguments.
 */
@JvmStatic
fun getTimeZones(): DsApiResponse<DsApiTimeZones> =
        NetworkManager.executeRequest(UtilityApi.getTimeZones())

/**
 * Sends the userId and a nullable list of channel ids to UserApi.setDefaultSharingChannels.
 */
@JvmStatic
fun updateUserBookmarks(userId: Long, channelId: List<Long>?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(UserApi.setDefaultSharingChannels(userId, channelId))

/**
 * Builds the request with CommunityApi.getCommunityAbout, which takes no arguments.
 */
@JvmStatic
fun getCommunityAbout(): DsApiResponse<DsApiCommunityAbout> =
        NetworkManager.executeRequest(CommunityApi.getCommunityAbout())

/**
 * Calls BroadcastApi.confirmRead, where recipientId may be null.
 */
@JvmStatic
fun deleteBroadcastLink(broadcastId: Long, recipientId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(BroadcastApi.confirmRead(broadcastId, recipientId))

/**
 * Forwards eight arguments to UserApi.updateNotificationPreferences. categoriesTypeId is a Map
 * from String to Boolean, and the reply is the preferences type.
 */
@JvmStatic
fun updateUserNotificationPreferences(userId: Long, categoriesTypeId: Map<String, Boolean>?, categoriesTypeName: Boolean?,
                                      categoriesFrequency: String?, enabledTypes: String?, enableDisableRequireRead: Boolean?,
                                      parentAttendanceConfirmed: Boolean?, disabledTypes: Boolean?): DsApiResponse<DsApiUserNotificationPreferences> =
        NetworkManager.executeRequest(UserApi.updateNotificationPreferences(userId, categoriesTypeId, categoriesTypeName,
                categoriesFrequency, enabledTypes, enableDisableRequireRead, parentAttendanceConfirmed, disabledTypes))

/**
 * Calls ConversationApi.listConversations, where every filter is nullable.
 */
@JvmStatic
fun getConversations(isRead: Boolean?, recipientId: Int?, currentTypes: Int?, path: String?): DsApiResponse<DsApiConversations> =
        NetworkManager.executeRequest(ConversationApi.listConversations(isRead, recipientId, currentTypes, path))

/**
 * Calls BroadcastApi.recordView, where recipientId may be null.
 */
@JvmStatic
fun deleteBroadcastRecipient(broadcastId: Long, recipientId: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(BroadcastApi.recordView(broadcastId, recipientId))

/**
 * Calls NotificationApi.markNotificationsRead. source is required, and ids may be null.
 */
@JvmStatic
fun markNotificationsRead(userId: Long?, ids: List<Long>?, isSelected: Boolean?, source: NotificationActionSource): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(NotificationApi.markNotificationsRead(userId, ids, isSelected, source))

/**
 * Forwards eight arguments to ConversationApi.getConversation. allow3dr, ack and makeMute are
 * adjacent Boolean? parameters, so their order matters.
 */
@JvmStatic
fun getConversation(id: String, msgRead: Int?, untilId: Int?, messageType: String?, makeCurrent: Date?,
                    allow3dr: Boolean?, ack: Boolean?, makeMute: Boolean?): DsApiResponse<DsApiConversation> =
        NetworkManager.executeRequest(ConversationApi.getConversation(id, msgRead, untilId, messageType, makeCurrent, allow3dr, ack, makeMute))

/**
 * Forwards nine nullable arguments to ConversationApi.createConversation. createDate and
 * lastUpdate travel as Strings, not Dates.
 */
@JvmStatic
fun createConversation(conversationType: ConversationTypeEnum?, createDate: String?, lastUpdate: String?, accessType: String?,
                       recipientID: Int?, membersCount: Int?, listContinueSkipID: List<Long>?, listContinueOrderByName: List<String>?,
                       isValid: Boolean?): DsApiResponse<DsApiConversation> =
        NetworkManager.executeRequest(ConversationApi.createConversation(conversationType, createDate, lastUpdate, accessType,
                recipientID, membersCount, listContinueSkipID, listContinueOrderByName, isValid))

/**
 * Calls NotificationApi.confirmNotificationsRead. ids is required here, unlike in
 * markNotificationsRead.
 */
@JvmStatic
fun deleteNotifications(userId: Long?, ids: List<Long>): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(NotificationApi.confirmNotificationsRead(userId, ids))

/**
 * Builds the request with ConversationApi.getConversationsCount, which takes no arguments.
 */
@JvmStatic
fun getConversationsCount(): DsApiResponse<DsApiConversationsCount> =
        NetworkManager.executeRequest(ConversationApi.getConversationsCount())

/**
 * Sends the id to ConversationApi.archiveConversation; leaveConversation sends the same id to
 * unarchiveConversation.
 */
@JvmStatic
fun deleteConversation(id: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(ConversationApi.archiveConversation(id))

/**
 * Calls ProfileQuestionApi.saveUserProfileAnswers, and the reply uses the same type as
 * getUserProfileQuestions.
 */
@JvmStatic
fun updateProfileQuestionAnswers(userId: Long, answers: List<DsApiUserQuestionAnswerUpdate>?): DsApiResponse<DsApiUserProfileQuestions> =
        NetworkManager.executeRequest(ProfileQuestionApi.saveUserProfileAnswers(userId, answers))

/**
 * Builds the request with DivisionApi.getDivisions, which takes no arguments.
 */
@JvmStatic
fun getDivisions(): DsApiResponse<DsApiDivisions> =
        NetworkManager.executeRequest(DivisionApi.getDivisions())

/**
 * Sends the id to ConversationApi.markConversationRead.
 */
@JvmStatic
fun deleteConversationMessage(id: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(ConversationApi.markConversationRead(id))

/**
 * Calls UserApi.removeFromChannel. bookmarkIds and ase may be null.
 */
@JvmStatic
fun updateUserFollowing(userId: Long, channelId: Long, bookmarkIds: List<Long>?,
                    ase: UserActivitySourceEnum?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(UserApi.removeFromChannel(userId, channelId, bookmarkIds, ase))

/**
 * Forwards to DocumentApi.getDocument, where authSafe may be null.
 */
@JvmStatic
fun getDocument(id: String, authSafe: String?): DsApiResponse<DsApiDocument> =
        NetworkManager.executeRequest(DocumentApi.getDocument(id, authSafe))

/**
 * Calls ConversationApi.replyToConversation, and the reply is a DsApiConversationMessage.
 */
@JvmStatic
fun updateConversationMessage(id: String, updateText: String?, updateDate: String?, path: String?, getUntil: Boolean?): DsApiResponse<DsApiConversationMessage> =
        NetworkManager.executeRequest(ConversationApi.replyToConversation(id, updateText, updateDate, path, getUntil))

/**
 * Sends the channelId and an optional codeIds list to SubscriptionApi.updateSubscriptions.
 */
@JvmStatic
fun getUserCategoryList(channelId: Long, codeIds: List<Long>?): DsApiResponse<DsApiCategories> =
        NetworkManager.executeRequest(SubscriptionApi.updateSubscriptions(channelId, codeIds))

/**
 * Passes the InviteLinkTypeEnum parameter named userId to InviteLinkApi.fetchInviteLink. The reply
 * uses the same DsApiShortenUrl type as createShortUrl.
 */
@JvmStatic
fun getInviteLink(userId: InviteLinkTypeEnum?): DsApiResponse<DsApiShortenUrl> =
        NetworkManager.executeRequest(InviteLinkApi.fetchInviteLink(userId))

/**
 * Sends the id to ConversationApi.unarchiveConversation, the counterpart call to
 * deleteConversation.
 */
@JvmStatic
fun leaveConversation(id: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(ConversationApi.unarchiveConversation(id))

/**
 * Calls EventApi.updatePostDuration. duration and percentAppear are required Ints, and the
 * UserActivitySourceEnum here is named evt.
 */
@JvmStatic
fun updateLeaderboardEntry(id: String, duration: Int, percentAppear: Int, parmsValue: Long?, evt: UserActivitySourceEnum?,
                    are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(EventApi.updatePostDuration(id, duration, percentAppear, parmsValue, evt, are, reason))

/**
 * Calls LeaderboardApi.getLeaderboardRankings, with includes converted by
 * IncludesFlags.userIncludes.
 */
@JvmStatic
fun getLeaderboardRanking(id: Long, skipCount: Int?, maxCount: Int?, includes: Int,
                          sortStatus: LeaderboardSortModeEnum?): DsApiResponse<DsApiLeaderboardRanking> =
        NetworkManager.executeRequest(LeaderboardApi.getLeaderboardRankings(id, skipCount, maxCount,
                IncludesFlags.userIncludes(includes), sortStatus))

/**
 * Forwards the term and the optional search settings to UserApi.searchDirectory.
 */
@JvmStatic
fun searchDirectoryUsers(term: String, directorySearchType: UserDirectorySearchType?, totalItems: Int?, currentSelectedOption: Int?): DsApiResponse<DsApiDirectoryUsers> =
        NetworkManager.executeRequest(UserApi.searchDirectory(term, directorySearchType, totalItems, currentSelectedOption))

/**
 * Passes the whole image as one ByteArray, plus its contentType, to
 * BroadcastApi.uploadBroadcastImage.
 */
@JvmStatic
fun uploadBroadcastImage(imageData: ByteArray, contentType: String): DsApiResponse<DsApiUploadBroadcastImage> =
        NetworkManager.executeRequest(BroadcastApi.uploadBroadcastImage(imageData, contentType))

/**
 * Builds the request with LeaderboardApi.getLeaderboards, which takes no arguments.
 */
@JvmStatic
fun getLeaderboardList(): DsApiResponse<DsApiLeaderboardList> =
        NetworkManager.executeRequest(LeaderboardApi.getLeaderboards())

/**
 * Sends EventApi.trackClick, where url may be null.
 */
@JvmStatic
fun postUserActivity(url: String?, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(EventApi.trackClick(url, ase, are, reason))

/**
 * Calls PostDiscussionApi.updateComment. commentId and commentText are required, and subCommentId
 * may be null.
 */
@JvmStatic
fun updateDiscussionComment(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?,
        commentId: Long, commentText: String, notifyUserIds: String?, subCommentId: Long?): DsApiResponse<DsApiDiscussionComment> =
        NetworkManager.executeRequest(PostDiscussionApi.updateComment(id, ase, are, reason, commentId, commentText, notifyUserIds, subCommentId))

/**
 * Forwards the broadcastId to BroadcastApi.getBroadcastDetails.
 */
@JvmStatic
fun getBroadcastDetails(broadcastId: Long): DsApiResponse<DsApiBroadcastDetails> =
        NetworkManager.executeRequest(BroadcastApi.getBroadcastDetails(broadcastId))

/**
 * Sends EventApi.trackCommunityLinkClick. eventCount and location are required.
 */
@JvmStatic
fun postCustomLinkActivity(eventCount: Long, location: CustomLinkTypeEnum, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(EventApi.trackCommunityLinkClick(eventCount, location, ase, are, reason))

/**
 * Passes the file name, the bytes and the content type, all required, to
 * DocumentApi.uploadDocument.
 */
@JvmStatic
fun uploadDocument(id: String, fileName: String, documentData: ByteArray, contentType: String): DsApiResponse<DsApiDocumentInfo> =
        NetworkManager.executeRequest(DocumentApi.uploadDocument(id, fileName, documentData, contentType))

/**
 * Forwards to BroadcastApi.getBroadcastRecipients. Four adjacent Boolean? flags make positional
 * order easy to mix up.
 */
@JvmStatic
fun getBroadcastRecipients(broadcastId: Long, skipCount: Int?, maxCount: Int?, filterOptionId: Boolean?,
                           currentSortAttributeId: Boolean?, sortAttributeStatus: Boolean?, ascending: Boolean?): DsApiResponse<DsApiBroadcastRecipientList> =
        NetworkManager.executeRequest(BroadcastApi.getBroadcastRecipients(broadcastId, skipCount, maxCount,
                filterOptionId, currentSortAttributeId, sortAttributeStatus, ascending))

/**
 * Builds the request with EventApi.trackDocumentView from the id and the three activity arguments.
 */
@JvmStatic
fun deleteUserActivity(id: String, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(EventApi.trackDocumentView(id, ase, are, reason))

/**
 * Sends the post id, image bytes and contentType to PostApi.uploadPostImage.
 */
@JvmStatic
fun uploadPostCoverImage(id: String, imageData: ByteArray, contentType: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(PostApi.uploadPostImage(id, imageData, contentType))

/**
 * Calls BroadcastApi.listBroadcasts, with nullable paging.
 */
@JvmStatic
fun getBroadcasts(skipCount: Int?, maxCount: Int?): DsApiResponse<DsApiBroadcastInfoList> =
        NetworkManager.executeRequest(BroadcastApi.listBroadcasts(skipCount, maxCount))

/**
 * Sends EventApi.trackInviteShare, with only the three activity arguments.
 */
@JvmStatic
fun postGeneralActivity(ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(EventApi.trackInviteShare(ase, are, reason))

/**
 * Passes a Long id, the bytes and the contentType to UserApi.uploadProfileImage.
 */
@JvmStatic
fun uploadUserImage(id: Long, imageData: ByteArray, contentType: String): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(UserApi.uploadProfileImage(id, imageData, contentType))

/**
 * Forwards the required id list to CategoryApi.getSubscriptionCounts.
 */
@JvmStatic
fun getCategorySubCounts(categoryIds: List<Long>): DsApiResponse<DsApiCategorySubCounts> =
        NetworkManager.executeRequest(CategoryApi.getSubscriptionCounts(categoryIds))

/**
 * Sends EventApi.trackBiometricLogin. deviceId is required, and id may be null.
 */
@JvmStatic
fun postDeviceActivity(deviceId: String, id: Long?, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(EventApi.trackBiometricLogin(deviceId, id, ase, are, reason))

/**
 * Calls TargetApi2.updateUserTargets. targetIds is required, and targetIDs2 may be null.
 */
@JvmStatic
fun updateBroadcastTargets(userId: Long, targetIds: List<Long>, targetIDs2: List<Long>?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(TargetApi2.updateUserTargets(userId, targetIds, targetIDs2))

/**
 * Forwards the userId to UserApi.getUserPermissionsInfo.
 */
@JvmStatic
fun getUserPermissions(userId: Long): DsApiResponse<DsApiUserPermissionsInfo> =
        NetworkManager.executeRequest(UserApi.getUserPermissionsInfo(userId))

/**
 * Sends EventApi.trackDiscussionView, where userId may be null.
 */
@JvmStatic
fun postUserActivityWithLong(id: String, userId: Long?, ase: UserActivitySourceEnum?, are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(EventApi.trackDiscussionView(id, userId, ase, are, reason))

/**
 * Calls ShareApi.deleteShare. id is required, and id2 may be null.
 */
@JvmStatic
fun deleteScheduledShare(id: Long, id2: Long?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(ShareApi.deleteShare(id, id2))

/**
 * Forwards the userId to UserApi.getManageUserPostConfig.
 */
@JvmStatic
fun getManageUserPostConfig(userId: Long): DsApiResponse<DsApiManageUserPostConfig> =
        NetworkManager.executeRequest(UserApi.getManageUserPostConfig(userId))

/**
 * Sends EventApi.trackMediaView, where eventType and userId may be null.
 */
@JvmStatic
fun postMediaViewEvent(id: String, eventType: MediaViewEventTypeEnum?, userId: Long?, ase: UserActivitySourceEnum?,
                    are: UserActivityReasonEnum?, reason: String?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(EventApi.trackMediaView(id, eventType, userId, ase, are, reason))

/**
 * Calls ShareApi.fetchScheduledShares, where both the user and the status list may be null.
 */
@JvmStatic
fun getScheduledShares(userId: Long?, statusIds: List<Long>?): DsApiResponse<DsApiScheduledShares> =
        NetworkManager.executeRequest(ShareApi.fetchScheduledShares(userId, statusIds))
}
