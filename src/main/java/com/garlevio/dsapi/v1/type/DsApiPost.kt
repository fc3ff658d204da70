/*
 * A post record whose public mutable fields hold raw values, with seven string fields (approval
 * state, display mode, live-stream state, byline type, source type, post type and status) also
 * exposed as enum constants through paired methods. Each typed getter scans its enum for the
 * constant whose name equals the stored string. Each typed setter writes back the constant's name,
 * so the string is the only stored state and a set followed by a get returns the same constant.
 * Strings that match no constant read as null rather than throwing.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPost(
    @JvmField var postId: String? = null,
    @JvmField var postSourceId: Long = 0,
    @JvmField var title: String? = null,
    @JvmField var description: String? = null,
    @JvmField var tagLine: String? = null,
    @JvmField var content: String? = null,
    @JvmField var rawContent: String? = null,
    @JvmField var creatorComments: String? = null,
    @JvmField var creatorInfo: DsApiUserOverview? = null,
    @JvmField var location: String? = null,
    @JvmField var properties: Map<String, String?>? = null,
    @JvmField var permaLink: String? = null,
    @JvmField var cleanPermaLink: String? = null,
    @JvmField var postType: String? = null,
    @JvmField var postSourceType: String? = null,
    @JvmField var postBylineType: String? = null,
    @JvmField var provider: String? = null,
    @JvmField var approvalState: String? = null,
    @JvmField var displayMode: String? = null,
    @JvmField var status: String? = null,
    @JvmField var userEditable: Boolean = false,
    @JvmField var userShareable: Boolean = false,
    @JvmField var userCommentable: Boolean = false,
    @JvmField var userLikeable: Boolean = false,
    @JvmField var userTranslatable: Boolean = false,
    @JvmField var sharable: Boolean = false,
    @JvmField var broadcasted: Boolean = false,
    @JvmField var pinned: Boolean = false,
    @JvmField var publishDate: Date? = null,
    @JvmField var modifiedDate: Date? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var startDate: Date? = null,
    @JvmField var endDate: Date? = null,
    @JvmField var eventStartDate: Date? = null,
    @JvmField var eventEndDate: Date? = null,
    @JvmField var providerTimeStamp: Date? = null,
    @JvmField var receivedPublishPoints: Boolean = false,
    @JvmField var suggestedShareText: String? = null,
    @JvmField var shortSuggestedShareText: String? = null,
    @JvmField var suggestedShareTextList: List<String?>? = null,
    @JvmField var shortSuggestedShareTextList: List<String?>? = null,
    @JvmField var sharePoints: Int = 0,
    @JvmField var clickPoints: Int = 0,
    @JvmField var providerPostId: String? = null,
    @JvmField var pageTemplateId: String? = null,
    @JvmField var pageTemplateName: String? = null,
    @JvmField var urlSlug: String? = null,
    @JvmField var classification: String? = null,
    @JvmField var shareWithImages: Boolean = false,
    @JvmField var shareImagesOnly: Boolean = false,
    @JvmField var actions: String? = null,
    @JvmField var mentions: String? = null,
    @JvmField var statistics: DsApiPostStatistics? = null,
    @JvmField var userShareInfo: DsApiPostUserShareInfo? = null,
    @JvmField var author: DsApiPostAuthor? = null,
    @JvmField var links: List<DsApiPostLinkInfo>? = null,
    @JvmField var tags: List<DsApiPostTag>? = null,
    @JvmField var media: List<DsApiPostMedia>? = null,
    @JvmField var images: Map<String?, DsApiImageInfo>? = null,
    @JvmField var imageGallery: List<DsApiImageInfo>? = null,
    @JvmField var candidateImages: List<DsApiPostCandidateImage>? = null,
    @JvmField var largeImageAssetId: String? = null,
    @JvmField var visible: Boolean = false,
    @JvmField var shareDisclosures: List<DsApiPostShareDisclosure>? = null,
    @JvmField var shareCommentRules: List<DsApiPostShareCommentRules>? = null,
    @JvmField var language: String? = null,
    @JvmField var userHidden: Boolean = false,
    @JvmField var isViewedByUser: Boolean = false,
    @JvmField var isDiscussionViewedByUser: Boolean = false,
    @JvmField var isLikedByUser: Boolean = false,
    @JvmField var isCommentedByUser: Boolean = false,
    @JvmField var isBookmarkedByUser: Boolean = false,
    @JvmField var internalDiscussionsEnabled: Boolean = false,
    @JvmField var isLikeable: Boolean = false,
    @JvmField var isSocialPost: Boolean = false,
    @JvmField var isSocialPostProvider: Boolean = false,
    @JvmField var documents: List<DsApiDocumentInfo>? = null,
    @JvmField var isSharedByUser: Boolean = false,
    @JvmField var targets: List<DsApiTargetOverview>? = null,
    @JvmField var categories: List<DsApiCategoryOverview>? = null,
    @JvmField var isLiveStream: Boolean = false,
    @JvmField var liveStreamState: String? = null,
    @JvmField var socialComments: List<DsApiPostSocialComment>? = null,
    @JvmField var surveyId: Long = 0L,
    @JvmField var survey: DsApiSurveyWithAnswers? = null,
    @JvmField var directShares: List<DsApiDirectShare>? = null,
    @JvmField var currentTime: Date? = null
) {
    // Matching is exact and case-sensitive, so a value differing only in letter case or by
    // surrounding spaces returns null, as does a null field; values() builds a new array on each
    // call.
    fun getApprovalState(): DsApiEnums.ApprovalStateEnum? {
        for (ase in DsApiEnums.ApprovalStateEnum.values()) {
            if (ase.name == approvalState)
                return ase
        }
        return null
    }

    // Passing null clears the stored string, which the getter then reports as null.
    fun setApprovalState(approvalState: DsApiEnums.ApprovalStateEnum?) { this.approvalState = approvalState?.name }


    // Same exact-name lookup over DisplayModeEnum; an unknown or null displayMode yields null.
    fun getDisplayMode(): DsApiEnums.DisplayModeEnum? {
        for (dme in DsApiEnums.DisplayModeEnum.values()) {
            if (dme.name == displayMode)
                return dme
        }
        return null
    }

    // Stores the constant's name, so getDisplayMode returns that constant afterward.
    fun setDisplayMode(displayMode: DsApiEnums.DisplayModeEnum?) { this.displayMode = displayMode?.name }


    // Nothing in this class ties this string to the isLiveStream flag, so the two can disagree.
    fun getLiveStreamState(): DsApiEnums.LiveStreamStateEnum? {
        for (lsse in DsApiEnums.LiveStreamStateEnum.values()) {
            if (lsse.name == liveStreamState)
                return lsse
        }
        return null
    }

    // Null clears liveStreamState.
    fun setLiveStreamState(liveStreamState: DsApiEnums.LiveStreamStateEnum?) { this.liveStreamState = liveStreamState?.name }


    // The field is resolved against ArticleBylineTypeEnum, whose name differs from the field's;
    // unmatched text yields null.
    fun getPostBylineType(): DsApiEnums.ArticleBylineTypeEnum? {
        for (abte in DsApiEnums.ArticleBylineTypeEnum.values()) {
            if (abte.name == postBylineType)
                return abte
        }
        return null
    }

    // Writes the name into postBylineType, the field the getter reads.
    fun setPostBylineType(postBylineType: DsApiEnums.ArticleBylineTypeEnum?) { this.postBylineType = postBylineType?.name }

    // Resolved independently of the numeric postSourceId, which this class never reads.
    fun getPostSourceType(): DsApiEnums.ArticleSourceTypeEnum? {
        for (aste in DsApiEnums.ArticleSourceTypeEnum.values()) {
            if (aste.name == postSourceType)
                return aste
        }
        return null
    }

    // Setting null leaves postSourceType null and the getter returns null.
    fun setPostSourceType(postSourceType: DsApiEnums.ArticleSourceTypeEnum?) { this.postSourceType = postSourceType?.name }

    // Exact-name lookup against ArticleTypeEnum; an unmatched value gives null.
    fun getPostType(): DsApiEnums.ArticleTypeEnum? {
        for (ate in DsApiEnums.ArticleTypeEnum.values()) {
            if (ate.name == postType)
                return ate
        }
        return null
    }

    // Stores the enum name so getPostType returns the same constant.
    fun setPostType(postType: DsApiEnums.ArticleTypeEnum?) { this.postType = postType?.name }


    // Null when status is unset or names no StatusEnum constant.
    fun getStatus(): DsApiEnums.StatusEnum? {
        for (se in DsApiEnums.StatusEnum.values()) {
            if (se.name == status)
                return se
        }
        return null
    }

    // A string assigned straight to the field bypasses this setter and is only checked when read
    // back through getStatus.
    fun setStatus(status: DsApiEnums.StatusEnum?) { this.status = status?.name }

}
